/*
 * Builds a shop title bar by inflating a layout into this RelativeLayout and keeping its title
 * texts and device views. The device, network and device-area views are also published through
 * static fields, so the static setDevices can set the device icon with no instance at hand. The
 * window attach and detach callbacks keep those static fields in step with the title that owns
 * them.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.service.UninstallService;
import com.ixsario.center.utils.DirectoryUtils;

public class XCShopTitle extends RelativeLayout {

    public TextView shopingText;
    public TextView shopingsec_levtext;
    View innerView = null;
    /**
     * Static fields hold the views of the most recently constructed title. Each new instance
     * replaces them, and setDevices updates only that one. They are cleared while that title is
     * detached from its window and restored when it is attached again.
     */
    public static ImageView ivNetwork;
    public static ImageView ivDevice;
    public static RelativeLayout layMyDevice;
    public TextView tvMyDevice;

    public XCShopTitle(Context context) {
        super(context);
        init();
    }

    public XCShopTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public XCShopTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from every constructor. It inflates the layout, fills the static view fields, which
     * overwrites any earlier title's views, and sets text sizes and a gray color for the main
     * title.
     */
    private void init() {
        innerView = inflate(getContext(), R.layout.comp_title_shop_bar, null);
        innerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(innerView);
        layMyDevice = (RelativeLayout) innerView.findViewById(R.id.layMyDevice);
        ivDevice = (ImageView) innerView.findViewById(R.id.ivDevice);
        ivNetwork = (ImageView) innerView.findViewById(R.id.ivNetwork);
        shopingsec_levtext = (TextView) innerView.findViewById(R.id.shopingsec_levtext);
        DirectoryUtils.setTextSize(shopingsec_levtext, 36);
        shopingText = (TextView) innerView.findViewById(R.id.shopingText);
        DirectoryUtils.setTextSize(shopingText, 36);
        tvMyDevice = (TextView) innerView.findViewById(R.id.tvMyDevice);
        DirectoryUtils.setTextSize(tvMyDevice, 32);
        shopingText.setTextColor(Color.argb(255, 150, 150, 150));

    }

    /**
     * Picks the device bitmap id. With IsDeviceFlag set, it uses DEVICESID; otherwise it uses
     * DEVICESID when that id is above zero, and DEVICESID_DEFAULT when it is not. A null bitmap
     * leaves the icon unchanged. Every exception is caught and dropped, including the
     * NullPointerException raised while ivDevice is cleared during a detach.
     */
    public static void setDevices() {
        try {
            // 设置设备图标
            if (GlobalConsts.IsDeviceFlag) {
                Bitmap bmp = UninstallService.getInstance().getDevicesBitmap(GlobalConsts.DEVICESID);
                if (bmp != null) {
                    ivDevice.setImageBitmap(bmp);
                }
            } else {
                if( GlobalConsts.DEVICESID> 0){
                    Bitmap bmp2 = UninstallService.getInstance().getDevicesBitmap(GlobalConsts.DEVICESID);
                    if (bmp2 != null) {
                        ivDevice.setImageBitmap(bmp2);
                    }
                }else{
                    Bitmap bmp1 = UninstallService.getInstance().getDevicesBitmap(GlobalConsts.DEVICESID_DEFAULT);
                    if (bmp1 != null) {
                        ivDevice.setImageBitmap(bmp1);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the fields only when all three are null, so a title attaching again does not
        // take them back from a newer title that filled them.
        if (layMyDevice == null && ivDevice == null && ivNetwork == null) {
            layMyDevice = (RelativeLayout) innerView.findViewById(R.id.layMyDevice);
            ivDevice = (ImageView) innerView.findViewById(R.id.ivDevice);
            ivNetwork = (ImageView) innerView.findViewById(R.id.ivNetwork);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Compares by identity, so detaching a title whose views have been replaced by a newer
        // title leaves the newer title's fields in place.
        if (ivDevice == innerView.findViewById(R.id.ivDevice)) {
            layMyDevice = null;
            ivDevice = null;
            ivNetwork = null;
        }
        super.onDetachedFromWindow();
    }

    public void setShopingSec_Levtext(CharSequence text) {
        shopingsec_levtext.setText(text);
    }

}
