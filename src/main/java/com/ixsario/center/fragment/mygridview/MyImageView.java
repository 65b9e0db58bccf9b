/*
 * An ImageView that, when its own drawing throws, starts the icon load again with the arguments
 * stored in its MyImageViewHolder. GridItemAdapter sets a new holder each time it binds the view.
 */
package com.ixsario.center.fragment.mygridview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixsario.center.utils.XCDirectoryUtils;

/**
 * 填充了一个图片的imgview
 * 
 */
public class MyImageView extends ImageView {
	private MyImageViewHolder imgHolder;
	private String name;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A failed draw is not passed on. It triggers a reload, and the new image is drawn on a
		// later pass.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			dealWithImg();
		}
	}

	// 绘制失败时重新加载图片
	private void dealWithImg() {
		try {
			// This always passes null as the SD cache path. If no holder has been set, the
			// resulting exception is absorbed and nothing happens.
			imgHolder.getImgLoader().DisplayImage(imgHolder.getUrl(), imgHolder.getImg(), imgHolder.getList(), XCDirectoryUtils.PATH_LAUNCHER_ICON_s, imgHolder.getLoFinish(), imgHolder.getNum(), null);
		} catch (Exception e) {
		}
	}

	public void setImgHolder(MyImageViewHolder imgHolder) {
		this.imgHolder = imgHolder;
	}

	public void setName(String name) {
		this.name = name;
	}
}
