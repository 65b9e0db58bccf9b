/*
 * Builds the grid cells for a list of XCHands entries, picking one of two cell layouts from the
 * type given at construction. Both constructors size every cell from the supplied layout params.
 * getView inflates or reuses a cell, attaches a holder, then hands it to setData or setOutData,
 * which fill it only when the entry's type equals the adapter's. Type 3 gets the outside layout
 * with name, price and one picture; other types get four rating bars, their total, score
 * differences and two pictures. Changing the selected index redraws the grid, and clicks are
 * forwarded to a block listener.
 */
package com.ixsario.center.fragment.mygridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.adapter.BaseAdapter;
import com.fensadex.utils.ImageLoader;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.pojo.inner.XCHands;
import com.ixsario.center.component.BaseNoBigLayout;
import com.ixsario.center.component.BaseScaleLayout;
import com.ixsario.center.component.MoreHelp_DeviceView;
import com.ixsario.center.component.MoreHelp_Deviceoutsaide_View;
import com.ixsario.center.utils.DirectoryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class GridDevicesAdapter extends BaseAdapter<XCHands> implements BaseScaleLayout.ViewClickListener {

    private Context context = null;
    private List<XCHands> list;
    private ImageLoader imgLoader = null;
    private RelativeLayout.LayoutParams relp;

    private int innerWidth, innerHeight;
    private int widtha, heighta;
    private RelativeLayout.LayoutParams relpItem;
    private AbsListView.LayoutParams lp;
    /**
     * Type selects the cell layout and filters which entries are drawn; 3 means the outside-device
     * layout, any other value means the rating layout.
     */
    private int Type = 0;
    private View mConvertView;
    private BaseNoBigLayout thisItem;
    private WeakHashMap<String, Bitmap> hashMapBt = new WeakHashMap<String, Bitmap>();
    public ArrayList<WeakHashMap<String, Bitmap>> arrayListGridItemAdapter = new ArrayList<WeakHashMap<String, Bitmap>>();
    ShopBlockClickListener blockListener = null;
    private int mPosition;
    private AdapterListener madapterListener;
    private int selected;

    public GridDevicesAdapter(Context context, List<XCHands> listforDevices, RelativeLayout.LayoutParams relp, int type) {
        super(context, listforDevices);

        this.context = context;
        this.list = listforDevices;
        this.relp = relp;
        this.Type = type;
        imgLoader = new ImageLoader(this.context, null);

        // Cell size comes from the supplied params: a width of 1000 and height of 600 give a 380
        // by 186 cell, the int cast dropping any fraction (a height of 601 still gives 186, from
        // 186.31).
        innerWidth = relp.width;
        innerHeight = relp.height;
        this.relp = relp;

        widtha = (int) (innerWidth * 0.38);
        heighta = (int) (innerHeight * 0.31);
        // relpItem sizes the inner device view and lp the root cell, both to the same cell size,
        // since a grid child needs AbsListView params.
        relpItem = new RelativeLayout.LayoutParams(widtha, heighta);
        lp = new AbsListView.LayoutParams(widtha, heighta);
    }

    public GridDevicesAdapter(Context context, List<XCHands> listforDevices, RelativeLayout.LayoutParams relp, int type,
                              AdapterListener listener) {
        super(context, listforDevices);
        this.context = context;
        this.list = listforDevices;
        this.relp = relp;
        this.Type = type;
        imgLoader = new ImageLoader(this.context, null);
        innerWidth = relp.width;
        innerHeight = relp.height;
        this.relp = relp;
        widtha = (int) (innerWidth * 0.38);
        heighta = (int) (innerHeight * 0.31);
        relpItem = new RelativeLayout.LayoutParams(widtha, heighta);
        lp = new AbsListView.LayoutParams(widtha, heighta);

        madapterListener = listener;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused as is, so its layout must match Type; Type is only set in the
        // constructors, so the choice holds for the adapter's whole life.
        if (view == null) {

            if (Type != 3) {
                view = inflater.inflate(R.layout.item_devicesshow, parent, false);
                view.setLayoutParams(lp);
            } else {
                view = inflater.inflate(R.layout.item_outdevicesshow, parent, false);
                view.setLayoutParams(lp);
            }
        }
        // Child views are looked up again on every call, so the holder is refilled even for a
        // recycled cell.
        if (Type != 3) {
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder == null) {
                holder = new ItemHolder();
            }

            holder.deviceView = (MoreHelp_DeviceView) view.findViewById(R.id.itemMore_Devices);
            holder.tgtyText = (TextView) view.findViewById(R.id.tgtyText);
            holder.tgtyText1 = (TextView) view.findViewById(R.id.tgtyText1);
            holder.tgtyText2 = (TextView) view.findViewById(R.id.tgtyText2);
            holder.tgtyText3 = (TextView) view.findViewById(R.id.tgtyText3);
            holder.bottomTextview = (TextView) view.findViewById(R.id.bottomTextview);
            holder.fendevice = (TextView) view.findViewById(R.id.fendevice);

            DirectoryUtils.setTextSize(holder.tgtyText, 30);
            DirectoryUtils.setTextSize(holder.tgtyText1, 30);
            DirectoryUtils.setTextSize(holder.tgtyText2, 30);
            DirectoryUtils.setTextSize(holder.tgtyText3, 30);
            DirectoryUtils.setTextSize(holder.bottomTextview, 28);
            DirectoryUtils.setTextSize(holder.fendevice, 28);
            holder.deviceView.setBackgroundResource(R.drawable.btn_griddevices_bg);
            view.setTag(holder);
            setData(position, holder);
        } else {
            ItemoutHolder holder = (ItemoutHolder) view.getTag();
            if (holder == null) {
                holder = new ItemoutHolder();
            }
            // A fresh holder replaces any tag already on the view, and its text size and
            // background are set again each time.
            ItemoutHolder outholder = new ItemoutHolder();
            outholder.deviceView = (MoreHelp_Deviceoutsaide_View) view.findViewById(R.id.itemMore_Devices);
            outholder.bottomTextview = (TextView) view.findViewById(R.id.bottomTextview);
            DirectoryUtils.setTextSize(outholder.bottomTextview, 28);
            outholder.deviceView.setBackgroundResource(R.drawable.btn_griddevices_bg);
            view.setTag(outholder);

            setOutData(position, outholder);
        }

        return view;
    }


    private void setData(int position, ItemHolder holder) {
        XCHands item = list.get(position);
        // Entries that are null or of another type leave the cell as inflated or as last bound.
        if (item != null && item.type == Type) {

            holder.deviceView.setContext(context);

            // Each support value is drawn scaled by four, so a feelSupport of 5 fills a bar to 20.
            holder.deviceView.settgtyBar((list.get(position).feelSupport) * 4);
            holder.deviceView.settgtyBar1((list.get(position).keySupport) * 4);
            holder.deviceView.settgtyBar2((list.get(position).mouseSupport) * 4);

            holder.deviceView.settgtyBar3((list.get(position).feel) * 4);
            holder.deviceView.setbottomTextview(list.get(position).name);
            // The global score string is read as at least four comma-separated integers: index 3
            // is compared with feelSupport, 1 with keySupport, 2 with mouseSupport and 0 with
            // feel. With "6,4,5,7" and a feelSupport of 5, the first difference is -2. Fewer parts
            // throw ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            if (GlobalConsts.devicesSorce != null) {
                String[] socre = GlobalConsts.devicesSorce.split(",");
                holder.deviceView.setdownTextandColor(1, list.get(position).feelSupport - Integer.parseInt(socre[3]));
                holder.deviceView.setdownTextandColor(2, list.get(position).keySupport - Integer.parseInt(socre[1]));
                holder.deviceView.setdownTextandColor(3, list.get(position).mouseSupport - Integer.parseInt(socre[2]));
                holder.deviceView.setdownTextandColor(4, list.get(position).feel - Integer.parseInt(socre[0]));
            }
            // The total score is the plain sum of the four raw values, so 5+3+4+2 gives 14; it is
            // not scaled like the bars.
            holder.deviceView.setfendevice((list.get(position).feelSupport + list.get(position).keySupport +
                    list.get(position).mouseSupport) + list.get(position).feel);
            // Both pictures are loaded by name under one fixed base address, the big one into the
            // main image and the small one into the icon.
            imgLoader.DisplayImage(
                    "http://data.example/tvstore/" + list.get(position).bigPic,
                    holder.deviceView.getImagView());
            imgLoader.DisplayImage(
                    "http://data.example/tvstore/" + list.get(position).smallPic,
                    holder.deviceView.getImagView_icon());
            holder.deviceView.setLayoutParams(relpItem);

        }
    }

    private void setOutData(int position, ItemoutHolder holder) {
        XCHands item = list.get(position);
        if (item != null && item.type == Type) {
            holder.deviceView.setContext(context);
            holder.deviceView.setdeviceName(list.get(position).name);
            holder.deviceView.setDevicesPrices(list.get(position).price + "");
            imgLoader.DisplayImage(
                    "http://data.example/tvstore/" + list.get(position).bigPic,
                    holder.deviceView.getImageView());
            holder.deviceView.setLayoutParams(relpItem);
        }
    }

    public class ItemHolder {
        public MoreHelp_DeviceView deviceView;
        public TextView tgtyText;
        public TextView tgtyText1;
        public TextView tgtyText2;
        public TextView tgtyText3;
        public TextView bottomTextview;
        public TextView fendevice;

    }

    public class ItemoutHolder {

        public MoreHelp_Deviceoutsaide_View deviceView;
        public TextView bottomTextview;
    }

    @Override
    public String getValueText(XCHands t) {
        return null;
    }

    @Override
    public void onViewClick(View view) {
        // Clicks are ignored until a listener is set. The view must be a BaseScaleLayout, whose
        // itemId is passed on, or the cast throws ClassCastException.
        if (blockListener != null) {
            blockListener.onShopBlockClick(view, ((BaseScaleLayout) view).itemId);
        }

    }

    public void setOnShopBlockClickListener(ShopBlockClickListener listener) {
        this.blockListener = listener;
    }

    public void setmAdapterListener(AdapterListener mAdapterListener) {
        this.madapterListener = mAdapterListener;
    }

    public interface AdapterListener {

        public void addListener(int position, View convertView, Object... params);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        // The grid is redrawn only when the index actually changes, so setting the same value
        // twice does nothing.
        if (this.selected != selected) {
            this.selected = selected;
            notifyDataSetChanged();

        }
    }

    public interface ShopBlockClickListener {
        void onShopBlockClick(View view, int itemID);
    }

}
