/*
 * Draws a six-row, seven-column month grid and lets the user pick a single day by touch or by
 * D-pad keys, reporting the day and any matching announcement to a listener. Each onDraw rebuilds
 * the 42 day numbers for the month of curDate in calculateDate, paints cell backgrounds and the
 * pressed or selected cell, then paints each cell's announcement icon and day number. Touch and
 * key input both go through setSelectedDateByCoor, which maps a pixel point to a cell index and a
 * Date. Key navigation tracks the focused cell in currentX/currentY and hands focus to the views
 * given to setView when it steps past the last column. One shared Calendar does all date
 * arithmetic, and each method repositions it, so readers such as drawDefaultbg depend on where the
 * previous step left it.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.MyAccount.UntilTools;
import com.ixsario.api.pojo.XCAnnouncement;
import com.ixsario.api.pojo.inner.XCAnnouncementData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

	/**
	 * Registers itself as its own touch listener in init. setView must be called before key input,
	 * or before a draw that pages the month, because those paths dereference the given views.
	 */
	public class CalendarView extends View implements View.OnTouchListener {

		private ItemClanderClickListener onItemClickListener;

		private static final String TAG = "anCalendar";

		private Date showFirstDate;// 显示日历的第一天
		private Date showLastDate;	// 显示日历的最后一天
		private Date selectedStartDate;	// 选中的开始日期
		private Date selectedEndDate;	// 选中的结束日期

		private Date downDate;		// 点下时的所在格对应的日期

		/**
		 * Cell index 0..41 of the pressed cell. setSelectedDateByCoor leaves it unchanged while
		 * biaoji is 1, so a key selection made after focus leaves the grid reuses the last cell.
		 */
		private int downIndex;

		private int curStartIndex;// calendar{date}与curDate{当前显示的年月}相同的开始位置
		private int curEndIndex;	// 相同结束位置

		public Date today;		// 今天的日期
		private Date curDate;		// 当前显示的日期
		private Calendar calendar;	// 日历类对象，为了对日期进行一系列操作

		private boolean completed = false;	// 标记：选完结束日期为true, 选完开始日期为false

		/**
		 * Source for both the grid icons and getNotice; setAnnounce replaces it and forces a
		 * redraw.
		 */
		public XCAnnouncement announce = null;
		private Surface surface;
		private Canvas canvas;
		private TextView text_mouth;
		private RelativeLayout left_add1,left_add2;

		/**
		 * Grid index where today's cell was first drawn. It stays 0 until a frame shows today's
		 * month and is only assigned while still 0, so it keeps the layout of that first month.
		 */
		private int todayTag = 0 ;
		/**
		 * Last announcement matched by getNotice; unchanged when nothing matches.
		 */
		public XCAnnouncementData todayData;

			/**
			 * Day numbers for the 42 cells in row-major order: the tail of the previous month,
			 * then 1..length of curDate's month, then 1, 2, ... of the next month.
			 */
			private int[] date = new int[42];	// 日期数据

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			// Defaults to half the screen width and 0.714 of its height, e.g. 960 by 771 on a
			// 1920x1080 display. An EXACTLY spec from the parent replaces either value, and both
			// are then passed on as EXACTLY specs.
			surface.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.5);
	        surface.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.714);
				if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
					surface.width = MeasureSpec.getSize(widthMeasureSpec);
				}

				if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
					surface.height = MeasureSpec.getSize( heightMeasureSpec);
				}
				int finalWidth = MeasureSpec.makeMeasureSpec(surface.width,
						MeasureSpec.EXACTLY);
				int finalHeight = MeasureSpec.makeMeasureSpec(surface.height,
						MeasureSpec.EXACTLY);

				setMeasuredDimension(finalWidth, finalHeight);
				super.onMeasure(finalWidth, finalHeight);
			}

			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				// Cell sizes and paints depend on the measured size, so Surface is rebuilt only
				// when the bounds change.
				if (changed) {
					surface.init();
				}
				// The view's position in its parent becomes the offset added to key-driven
				// coordinates, overwriting any value given through setTouchMargin.
				touchMarginLeft = left;
				touchMarginTop = top;
				super.onLayout(changed, left, top, right, bottom);
			}

			public CalendarView(Context context) {
				super(context);
				init();
			}

			public CalendarView(Context context, AttributeSet attrs) {
				super(context, attrs);
				init();
			}

			public  void  setView(RelativeLayout left_add1,RelativeLayout left_add2,TextView text_mouth){
				this.left_add1=left_add1;
				this.left_add2=left_add2;
				this.text_mouth=text_mouth;
			}

			private String  realMouth=null ;
			/**
			 * Starts with today both displayed and selected as a one-day range. realMouth is
			 * captured once here and later compared with getYearAndmonth to decide whether the
			 * today image belongs on the grid.
			 */
			private void init() {
				today = new Date();
				selectedEndDate = selectedStartDate = curDate = today;
				calendar = Calendar.getInstance();
				calendar.setTime(curDate);
				if (realMouth==null) {
					realMouth = UntilTools.getStrMoonforClander(System.currentTimeMillis(), mContext);
				}
			    // Sizes stay zero until onLayout calls surface.init; only density and the
			    // background color are needed at this point.
			    surface = new Surface();
			    surface.density = getResources().getDisplayMetrics().density;
				setBackgroundColor(surface.bgColor);
				setOnTouchListener(this);
			}

			public void setTime(){
			}

			/**
			 * 设置公告
			 *
			 * @param announce
			 */
			public void setAnnounce(XCAnnouncement announce) {
				this.announce = announce;
				invalidate();
			}
			/**
			 * The next onLayout replaces these values with the view's own left and top.
			 */
			public void setTouchMargin(int left, int top) {
				touchMarginLeft = left;
				touchMarginTop = top;
			}

			@Override
			protected void onDraw(Canvas canvas) {
				// Order matters: calculateDate must fill date[] and curStartIndex/curEndIndex
				// before colors and notices are derived, and backgrounds are painted before text
				// so the numbers sit on top.
				this.canvas = canvas;
				calculateDate(canvas);
				drawDownOrSelectedBg(canvas);
				int todayIndex = -1;
				calendar.setTime(curDate);
				// Year and zero-based month are joined as text, e.g. 2024 and March give "20242".
				// Today's index is only found when the shown month is today's month.
				String curYearAndMonth = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
				calendar.setTime(today);
				String todayYearAndMonth = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
				if (curYearAndMonth.equals(todayYearAndMonth)) {
					int day = calendar.get(Calendar.DATE);
					// Example: a month starting on Friday has curStartIndex 5, so day 15 lands at
					// index 5 + 15 - 1 = 19.
					todayIndex = curStartIndex + day - 1;
				}
				// Cleared only after drawDownOrSelectedBg has run, so drawCellBg always sees the
				// icon list built during the previous frame.
				announcelist.clear();
				for (int i = 0; i < 42; i++) {
					int color = surface.textColor;
					if (isLastMonth(i)) {
						color = surface.borderColor;
					} else if (isNextMonth(i)) {
						color = surface.borderColor;
					}
					if (todayIndex != -1 && i == todayIndex){
						if (todayTag == 0) {
							todayTag = todayIndex;
						}
						color = surface.todayNumberColor;
					}
					drawCellNotice(canvas, i, getNoticeText(i), color);//绘制公告
					drawCellText(canvas, i, String.valueOf(date[i]), color);//绘制日期
				}
				super.onDraw(canvas);

			}
			/**
			 * Returns the first announcement title on the cell's day, or "" for adjacent-month
			 * cells and days without a match. The month test uses onscreeonMounth, which only
			 * getYearAndmonth refreshes, so it reflects the month shown at that method's last
			 * call.
			 */
			private String getNoticeText(int i) {
				String des = "";
				if (!isLastMonth(i) && !isNextMonth(i)) {
					calendar.setTime(curDate);
					calendar.set(Calendar.DATE, date[i]);
					if (announce != null && announce.xcDatas != null) {
						for (int j = 0; j < announce.xcDatas.size(); j++) {
							long time = announce.xcDatas.get(j).time;
							Calendar c2 = Calendar.getInstance();
							c2.setTimeInMillis(time);
							if (calendar.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
									onscreeonMounth == Integer.parseInt(c2.get(Calendar.MONTH)+"")
									&&
									calendar.get(Calendar.DATE)==c2.get(Calendar.DATE)) {
								des = announce.xcDatas.get(j).title;
								return des ;
							}
						}
					}
				}
				return des;

			}
			private int  onscreeonMounth;
			/**
			 * Zero-based month of the displayed date, e.g. 0 for January.
			 */
			public  int getMouth(){
				calendar.setTime(curDate);
				return calendar.get(Calendar.MONTH);
			}
			// 取出与指定日期对应的公告，没有则返回null
			public XCAnnouncementData getNotice(Date date) {
				XCAnnouncementData _tmp = null;
				if (announce != null && announce.xcDatas != null) {
					for (int i = 0; i < announce.xcDatas.size(); i++) {
						// Compares year, month and day through the Date getters, so time of day is
						// ignored. The first match wins and is also kept in todayData.
						Date temp_ = new Date(announce.xcDatas.get(i).time);
						if (temp_.getYear() == date.getYear() && temp_.getMonth() == date.getMonth() && temp_.getDate() == date.getDate()) {
							_tmp = announce.xcDatas.get(i);
							todayData=_tmp;
							break;
						}
					}
				}
				return _tmp;
			}

			// 根据当前日期生成对应的日历
			private void calculateDate(Canvas canvas) {
				calendar.setTime(curDate);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
				// Maps DAY_OF_WEEK (Sunday 1 .. Saturday 7) to Monday 1 .. Saturday 6 and Sunday
				// 7, which becomes the index of day 1. The result is never 0, so at least one
				// previous-month cell always leads; a month starting on Sunday leaves the whole
				// first row to the previous month.
				int firstDayWeek = weekDay;
				if(firstDayWeek==1){
					firstDayWeek=8;
				}
				firstDayWeek-=1;

				int startindex = firstDayWeek;
				curStartIndex = startindex;

				date[startindex] = 1;
				int lastdaynum=0;
				if (firstDayWeek > 0) {
					// 根据第一天所在星期推算出上个月显示的日期
					calendar.set(Calendar.DATE, 0);
					// Day 0 rolled back to the last day of the previous month. For March 2024,
					// which starts on Friday (index 5), cells 4 down to 0 get 29, 28, 27, 26, 25.
					int maxDate = calendar.get(Calendar.DATE);
					for (int i = startindex - 1; i >= 0; i--) {
						date[i] = maxDate--;
						drawDefaultbg(canvas, i,false);
						lastdaynum++;
					}
					// The calendar is still in the previous month, so this points it at the first
					// shown day for showFirstDate.
					calendar.set(Calendar.DATE, date[0]);
				}
				showFirstDate = calendar.getTime();

				calendar.setTime(curDate);
				calendar.add(Calendar.MONTH, 1);
				calendar.set(Calendar.DATE, 0);
				// Adding a month and then taking day 0 lands on the last day of curDate's month,
				// so this is the month's length.
				int maxDate = calendar.get(Calendar.DATE);
				int realMaxdate=maxDate;
				// One-based number of the displayed month, passed to UntilTools.isThrtyone.
				int maxMoth=calendar.get(Calendar.MONTH)+1;
				// For lengths 28..31 the loop writes one cell past the month; the trailing loop
				// below overwrites it with 1.
				if(realMaxdate==31){
					realMaxdate=realMaxdate+1;
				}else if(realMaxdate==30){
					realMaxdate=realMaxdate+1;
				}else if(realMaxdate==29){
					realMaxdate=realMaxdate+1;
				}else{
					realMaxdate=realMaxdate+1;
				}
				if(UntilTools.isThrtyone(maxMoth+"")){
					// lastdaynum equals startindex here, so i + lastdaynum - 1 is the cell of day
					// i: i = 1 paints day 1's cell and i = maxDate paints the cell of the last
					// day.
					for (int i =1; i <realMaxdate; i++) {
						date[startindex + i] = i + 1;
						drawDefaultbg(canvas, i+lastdaynum-1, true);
					}

				}else{
					for (int i =1; i <realMaxdate; i++) {
						date[startindex + i] = i + 1;
						drawDefaultbg(canvas, i+lastdaynum-1, true);
					}
				}

				// First next-month cell. March 2024 gives 5 + 31 = 36, so cells 36..41 show 1..6.
				curEndIndex = startindex + maxDate;

				for (int i = startindex + maxDate; i < 42; i++) {
					date[i] = i - (startindex + maxDate) + 1;
					drawDefaultbg(canvas, i,false);
				}
				// startindex is at most 7 and a month has at most 31 days, so curEndIndex is at
				// most 38. This step therefore always moves the calendar to the first of the next
				// month before showLastDate is taken from date[41].
				if (curEndIndex < 42) {
					calendar.add(Calendar.DATE, 1);
				}
				calendar.set(Calendar.DATE, date[41]);
				showLastDate = calendar.getTime();
			}

			// 绘制日期数字
			private void drawCellText(Canvas canvas, int i, String text, int fontColor) {
				// Uses a fixed 18 px size instead of the size set in Surface.init. The baseline
				// sits 28.6% down the row, and the text starts 20% into the cell's free width. No
				// monthHeight offset is added; this lines up with the backgrounds because
				// Surface.init sets monthHeight to 0.
				int x = getXByIndex(i);
				int y = getYByIndex(i);

				surface.datePaint.setColor(fontColor);
				surface.datePaint.setTextSize(18);
				float startY = surface.cellHeight * (y - 1) + surface.cellHeight * 0.286f;

				float startX = surface.cellWidth * (x - 1) + (surface.cellWidth - surface.datePaint.measureText(text)) * 0.2f ;

				canvas.drawText(text, startX, startY, surface.datePaint);
			}

			// 绘制公告提要
			private void drawCellNotice(Canvas canvas, int i, String text, int fontColor) {
				// The title is not drawn as text. A title longer than one character marks its cell
				// instead: the index goes into announcelist under "hasAnuon", and the activity
				// icon, scaled to the cell, is drawn over it.
				int x = getXByIndex(i);
				int y = getYByIndex(i);

				surface.datePaint.setColor(fontColor);
				surface.datePaint.setTextSize(12);
				float startY = surface.cellHeight * (y - 1) + surface.cellHeight * 0.750f;
				float startX = surface.cellWidth * (x - 1) + (surface.cellWidth - surface.datePaint.measureText(text)) / 2f;
				if(!text.equals("")&&text.length()>1){
					Map<String ,Object> map= new HashMap<String, Object>();
					map.put("hasAnuon",i);
					announcelist.add(map);
					float left = surface.cellWidth * (x - 1) + surface.borderWidth;
					float top = surface.monthHeight + surface.cellHeight * (y - 1) + surface.borderWidth;
					// Width and height reduce to cellWidth - borderWidth and cellHeight -
					// borderWidth, e.g. a 137.28 px cell with a 1 px border gives 136.
					int w = (int) (left + surface.cellWidth - surface.borderWidth - left);
					int h = (int) (top + surface.cellHeight - surface.borderWidth - top);
					Bitmap mIcon ;
					mIcon = UntilTools.readBitMapXY(mContext, R.drawable.icon_activity, w, h);
					canvas.drawBitmap(mIcon, left, top, surface.cellBgPaint);
				}
			}

			/**
			 * Only ever assigned false, which happens in the first drawCellBg pass that finds
			 * recorded icons, so that branch runs at most once for this view.
			 */
			private boolean anonutag=true;
			private boolean rightAleft=true;
			/**
			 * Maps whose "hasAnuon" key holds a cell index; drawCellNotice rebuilds the list on
			 * every frame.
			 */
			private List<Map<String ,Object>> announcelist= new ArrayList<Map<String,Object>>();
			/**
			 * Focused cell. The column is 0..6 on the grid, and 7 and 8 stand for the two side
			 * views from setView; the row is 0..5. Drawing sets both from the selected index, and
			 * processKeyEvent moves them.
			 */
			private int currentX=0;
			private int currentY=0;
			// 为给定单元绘制背景
			private void drawCellBg(Canvas canvas, int index, int bgColor) {
				int x = getXByIndex(index);
				int y = getYByIndex(index);

				surface.cellBgPaint.setColor(bgColor);

				float left = surface.cellWidth * (x - 1) + surface.borderWidth;
				float top = surface.monthHeight + surface.cellHeight * (y - 1) + surface.borderWidth;
				int w = (int) (left + surface.cellWidth - surface.borderWidth - left);
				int h = (int) (top + surface.cellHeight - surface.borderWidth - top);

				if(announcelist!=null&& announcelist.size()>0&&anonutag){
					for (int i = 0; i < announcelist.size(); i++) {
						int  anun=(Integer)announcelist.get(i).get("hasAnuon");
						if(anun==index){
							Bitmap mIcon ;
							mIcon = UntilTools.readBitMapXY(mContext, R.drawable.icon_activity, w, h);
							canvas.drawBitmap(mIcon, left, top, surface.cellBgPaint);
						}
							anonutag=false;
					}
		    	}
				else {
					// getYearAndmonth also refreshes onscreeonMounth as a side effect.
					if (index == todayTag&&realMouth.equals(getYearAndmonth())) {
						Bitmap mIcon;
						if(biaoji==1){
							mIcon = UntilTools.readBitMapXY(mContext, R.drawable.btn_today_default, w, h);
						}else{
							mIcon = UntilTools.readBitMapXY(mContext, R.drawable.btn_today_focus, w, h);
						}
						canvas.drawBitmap(mIcon, left, top, surface.cellBgPaint);
					}
					else if(biaoji==1){
						Bitmap mIcon = UntilTools.readBitMapXY(mContext, R.drawable.btn_date_default, w, h);
						canvas.drawBitmap(mIcon, left, top, surface.cellBgPaint);
					}
					else {
						Bitmap mIcon = UntilTools.readBitMapXY(mContext, R.drawable.btn_date_focus, w, h);
						canvas.drawBitmap(mIcon, left, top, surface.cellBgPaint);
					}
				}
			}

	    /**
	     * Reads the shared calendar as calculateDate left it: for current-month cells it sits on
	     * the last day of the shown month. Today's image is used only when that month matches
	     * UntilTools.getStrMoon for the current time and the year is the current year.
	     */
	    private void drawDefaultbg(Canvas canvas, int index,boolean thismonth){
				int x = getXByIndex(index);
				int y = getYByIndex(index);
				float left = surface.cellWidth * (x - 1) + surface.borderWidth;
				float top = surface.monthHeight + surface.cellHeight * (y - 1) + surface.borderWidth;
				int w = (int) (left + surface.cellWidth - surface.borderWidth - left);
				int h = (int) (top + surface.cellHeight - surface.borderWidth - top);
				Bitmap mIcon;
				if(thismonth==true&&index==todayTag){
					String mo = UntilTools.getStrMoon(System.currentTimeMillis(), mContext);
					Log.e("realmo", mo + "");
					String notNow=calendar.get(Calendar.MONTH)+1+"";
					// Pads the month to two digits, e.g. zero-based month 2 becomes "3" and then
					// "03".
					if(notNow.length()<2){
						notNow="0"+notNow;
					}
					Log.e("mo", notNow + "");
					if(mo.equals(notNow)&&calendar.get(Calendar.YEAR)==Calendar.getInstance().get(Calendar.YEAR)){
						mIcon = UntilTools.readBitMapXY(mContext, R.drawable.btn_today_default, w, h);
					}else{
						mIcon = UntilTools.readBitMapXY(mContext, R.drawable.btn_date_default, w, h);
					}

				}else if(thismonth==true){
					mIcon = UntilTools.readBitMapXY(mContext, R.drawable.btn_date_default, w, h);
				}else{
					mIcon = UntilTools.readBitMapXY(mContext, R.drawable.bg_othermonth, w, h);
				}
					canvas.drawBitmap(mIcon, left, top, surface.datePaint);

		}
			/**
			 * Each cell's Date is built on a calendar set from curDate and compared exactly with
			 * selectedStartDate/selectedEndDate. The comparison can succeed because every selected
			 * date is made the same way, changing only month or day, so all of them share
			 * curDate's time of day.
			 */
			private void drawDownOrSelectedBg(Canvas canvas) {
			    if (downDate != null) {
			        drawCellBg(canvas, downIndex, surface.cellDownColor);
			    }

			    // Nothing is highlighted when the selection lies entirely outside the 42 shown
			    // days.
			    if (selectedEndDate.before(showFirstDate) || selectedStartDate.after(showLastDate)) {
			        return;
			    }

			    int[] selectedIndex = { -1, -1 };

			    // Leading cells belong to the previous month, the middle span to curDate's month
			    // and the rest to the next month. Each span is searched with its own month, and
			    // later spans are searched only while the end is still unfound.
			    calendar.setTime(curDate);
			    calendar.add(Calendar.MONTH, -1);
			    findSelectedIndex(0, curStartIndex, calendar, selectedIndex);

			    if (selectedIndex[1] == -1) {
			        calendar.setTime(curDate);
			        findSelectedIndex(curStartIndex, curEndIndex, calendar, selectedIndex);
			    }

			    if (selectedIndex[1] == -1) {
			        calendar.setTime(curDate);
			        calendar.add(Calendar.MONTH, 1);
			        findSelectedIndex(curEndIndex, 42, calendar, selectedIndex);
			    }

			    // A start or end outside the grid clamps to the first or last cell, so a range
			    // crossing the grid edge is drawn up to that edge.
			    if (selectedIndex[0] == -1) {
			        selectedIndex[0] = 0;
			    }

				if (selectedIndex[1] == -1) {
					selectedIndex[1] = 41;
				}
				// Highlighting and focus tracking run only while focus is on the grid, in columns
				// 0..6.
				if(currentX<7){
					for (int i = selectedIndex[0]; i <= selectedIndex[1]; i++) {
						Log.e("i", i+"");
						currentX=i%7;
						currentY=i/7;
						// A press past the bottom row (down) or the top row (up) pages the month:
						// curDate moves by one month, the counter resets and the label updates.
						// The new month appears on the following frame.
						if(currentY==5&&down!=0){
							down=0;
							calendar.setTime(curDate);
							calendar.add(Calendar.MONTH, 1);
							curDate = calendar.getTime();
							invalidate();
							text_mouth.setText(getYearAndmonth());
						}else if(currentY==0&&up!=0){
							up=0;
							calendar.setTime(curDate);
							calendar.add(Calendar.MONTH, -1);
							curDate = calendar.getTime();
							invalidate();
							text_mouth.setText(getYearAndmonth());
						}
						drawCellBg(canvas, i, surface.cellSelectedColor);
					}
				}
			}

	public  int  getX_foucs(){
		return  currentX;
	}
	public  int  getY_foucs(){
		return  currentY;
	}
	/**
	 * Turns the focused cell into a pixel point, about (currentX - 0.5) cell widths plus
	 * touchMarginLeft and likewise for y, and runs it through setSelectedDateByCoor like a touch.
	 * It then commits the resulting downDate as a one-day selection.
	 */
	public  void processSelectedGrid(int keycode){

		left_add1.setFocusable(false);
		left_add1.setFocusable(true);

		float cellwidth = surface.cellWidth;
		float cellheight = surface.cellHeight;

		float clickX = (currentX-1) * cellwidth +(int)(cellwidth * 0.5)+ touchMarginLeft;
		float clickY = (currentY-1) * cellheight +(int)( cellheight * 0.5)+ touchMarginTop;
		setSelectedDateByCoor(clickX,clickY);
		// The completed toggle mirrors onTouch, and the assignment after it sets start and end
		// both to downDate.
		if (downDate != null) {
			if (!completed) {
				if (downDate.before(selectedStartDate)) {
					selectedEndDate = selectedStartDate;
					selectedStartDate = downDate;
				} else {
					selectedEndDate = downDate;
				}
				completed = true;
			} else {
				selectedStartDate = selectedEndDate = downDate;
				completed = false;
			}

			selectedStartDate = selectedEndDate = downDate;
			// Only keycodes 23, 28 and Enter notify the listener; arrow moves update the selection
			// without a callback.
			if(keycode==23||keycode==KeyEvent.KEYCODE_ENTER||keycode==28){
				Log.e("keycode", keycode+"");
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(selectedStartDate,
							getNotice(selectedStartDate));
				}

				}
			downDate = null;
		invalidate();
		}
	}

		/**
		 * Scans cells [startcalculate, endcalculate) on a calendar whose month the caller has set.
		 * Start and end may match the same cell, and the scan stops once the end is found.
		 */
		private void findSelectedIndex(int startcalculate, int endcalculate, Calendar calendar, int[] selectedIndex) {
			for (int i = startcalculate; i < endcalculate; i++) {
				calendar.set(Calendar.DATE, date[i]);
				Date temp = calendar.getTime();
				if (temp.compareTo(selectedStartDate) == 0) {
					selectedIndex[0] = i;
				}

				if (temp.compareTo(selectedEndDate) == 0) {
					selectedIndex[1] = i;
					break;
				}
			}
		}

		public Date getSelectedStartDate() {
			return selectedStartDate;
		}

		public Date getSelectedEndDate() {
			return selectedEndDate;
		}

		private boolean isLastMonth(int i) {
			return i < curStartIndex;
		}

		private boolean isNextMonth(int i) {
			return i >= curEndIndex;
		}
		
		/**
		 * One-based column and row, e.g. index 17 is column 4, row 3.
		 */
		private int getXByIndex(int i) {
			return i % 7 + 1;
		}

		private int getYByIndex(int i) {
			return i / 7 + 1;
		}

		/**
		 * Returns the year, a dash and the two-digit month, e.g. "2024-03", and stores the
		 * zero-based month in onscreeonMounth for getNoticeText.
		 */
		public String getYearAndmonth() {
			calendar.setTime(curDate);
			int y = calendar.get(Calendar.YEAR);
			int m = calendar.get(Calendar.MONTH);
			onscreeonMounth=m;
			return y + "-" + surface.monthText[m];
		}

		private int touchMarginLeft = 0;
		private int touchMarginTop = 0;

	// 根据Touch的Coordinate设置选中的Cell
		private void setSelectedDateByCoor(float touchX, float touchY) {
			Log.e("setSelectedDateByCoor", String.format("x:%f, y:%f", touchX, touchY));
			Log.e("surface.monthHeight", surface.monthHeight+"//"+touchY);
			if (touchY < surface.monthHeight) {	// 点下月份
				if (touchX < surface.monthChangeWidth) {// 点下左箭头
					calendar.setTime(curDate);
					calendar.add(Calendar.MONTH, -1);
					curDate = calendar.getTime();
		        }
				else if (touchX > surface.width - surface.monthChangeWidth) {// 点下右箭头
					calendar.setTime(curDate);
					calendar.add(Calendar.MONTH, 1);
					curDate = calendar.getTime();
				}
			}

			if (touchY > surface.monthHeight) {	// 点日期部分
				float cellwidth = surface.cellWidth;
				float cellheight = surface.cellHeight;

				// Example with 137.28 px cells: x = 300 gives floor(2.18) + 1 = column 3, and with
				// row 4 the index is 3 * 7 + 3 - 1 = 23.
				int m = (int) (Math.floor(touchX / cellwidth) + 1);	// 第几列(X轴)

				int n = (int) (Math.floor((touchY - surface.monthHeight) / Float.valueOf(cellheight)) + 1);	// 第几行(Y轴)

				if (biaoji!=1) {
					downIndex = (n - 1) * 7 + m - 1;
				}
				Log.e(TAG, "downIndex:" + downIndex);
				calendar.setTime(curDate);
				// Leading and trailing cells resolve against the neighbouring month, so a 29 in
				// the first row becomes the 29th of the previous month.
				if (isLastMonth(downIndex)) {
					calendar.add(Calendar.MONTH, -1);
				} else if (isNextMonth(downIndex)) {
					calendar.add(Calendar.MONTH, 1);
				}
				calendar.set(Calendar.DATE, date[downIndex]);
				downDate = calendar.getTime();
			}
			invalidate();
		}

		/**
		 * Count presses at the top row (up) and the bottom row (down); drawDownOrSelectedBg pages
		 * the month when one of them is non-zero, then resets it.
		 */
		private int up = 0;
		private int down = 0;
		private int keycodeC;

		/**
		 * Exposes the shared Calendar, whose position depends on the last method that moved it.
		 */
		public Calendar getCalendar() {
			return calendar;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					biaoji=0;
					setSelectedDateByCoor(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_UP:
					if (downDate != null) {
						if (!completed) {
							if (downDate.before(selectedStartDate)) {
								selectedEndDate = selectedStartDate;
								selectedStartDate = downDate;
							} else {
								selectedEndDate = downDate;
							}
							completed = true;
						} else {
							selectedStartDate = selectedEndDate = downDate;
							completed = false;
						}
						
						selectedStartDate = selectedEndDate = downDate;
						if (onItemClickListener != null) {
							onItemClickListener.OnItemClick(selectedStartDate,
									getNotice(selectedStartDate));
						}
						// Clearing downDate stops the pressed background from being drawn on later
						// frames.
						downDate = null;
					invalidate();
					}
					break;
			}
			return true;
		}

	public void setOnItemClanderClickListener(ItemClanderClickListener listener) {
		this.onItemClickListener = listener;
	}

		/**
		 * Receives the chosen day and its announcement from getNotice, which is null when none
		 * matches.
		 */
		public interface ItemClanderClickListener {
			void OnItemClick(Date date, XCAnnouncementData a);
		}


		/**
		 * Set to 1 by DPAD_RIGHT from column 6, when focus leaves the grid; while set, default
		 * rather than focus images are used and downIndex is frozen. A touch or any key move back
		 * onto the grid resets it to 0.
		 */
		private int biaoji;


	/**
	 * D-pad navigation. Up and down move the row within 0..5; at an edge they bump up or down and
	 * reselect, so the next draw pages the month. Right goes from column 6 to 7 (left_add1) and
	 * then to 8 (left_add2), and left walks back 8 → 7 → 6, moving focus to text_mouth on
	 * re-entering the grid. Center commits the focused cell.
	 */
	public void processKeyEvent(int keyCode) {
			keycodeC=keyCode;
			Log.e("onKey", "onKeyUp"+keyCode);
		Log.e("currentX--------", currentX+"///"+currentY);
		Log.e("UP--------DOWN", up+"///"+down);
		switch (keyCode){
			case KeyEvent.KEYCODE_DPAD_UP:
				if(currentX<=6){
					if(currentY>0){
						up=0;
						down=0;
						biaoji=0;
						currentY-=1;
						processSelectedGrid(keyCode);
					}else if(currentY==0){
						up+=1;
						if(up>0){
							processSelectedGrid(keyCode);
						}
					}

				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(currentX<=6){
					if(currentY<5){
						down=0;
						up=0;
						biaoji=0;
						currentY+=1;
						processSelectedGrid(keyCode);
					}else if(currentY==5){
						down+=1;
						if(down>0){
							processSelectedGrid(keyCode);
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if(currentX<7&&currentX>0){
					currentX-=1;
					biaoji=0;
					processSelectedGrid(keyCode);
				}else if(currentX==8){
					currentX-=1;
					left_add1.setFocusable(true);
					left_add1.setClickable(true);
					left_add1.requestFocus();
					left_add1.requestFocusFromTouch();
				}
				else if(currentX==7){
					biaoji=0;
					currentX=6;
					processSelectedGrid(keyCode);
					Log.e("MoreFeaturesDetailFragment", "currentX==7");
					text_mouth.requestFocus();
					text_mouth.requestFocusFromTouch();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(currentX<6){
					biaoji=0;
					currentX+=1;
					processSelectedGrid(keyCode);
				}else if(currentX==6){
					currentX+=1;
					Log.e("currentX>6", currentX + "");
					biaoji=1;
					processSelectedGrid(keyCode);
					left_add1.setFocusable(true);
					left_add1.setClickable(true);
					left_add1.requestFocus();
					left_add1.requestFocusFromTouch();
				}
				else if(currentX==7){
					currentX+=1;
					left_add2.setFocusable(true);
					left_add2.setClickable(true);
					left_add2.requestFocus();
					left_add2.requestFocusFromTouch();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				processSelectedGrid(keyCode);
				break;
		}
	}

	/**
	 * Holds the measured size, the layout sizes derived from it and the paints; every size is zero
	 * until init runs from onLayout.
	 */
	private class Surface {
				public int width;	// 宽度
				public int height;	// 高度
				public float density;	//屏幕密度

				public Paint borderPaint;
				public Paint datePaint;
				public Paint cellBgPaint;
				public Paint monthChangeBtnPaint;

				// 布局尺寸
				public float monthChangeWidth;
				public float monthHeight;
				public float borderWidth;
				public float cellHeight;
				public float cellWidth;

				// 颜色
				public int bgColor = 0x0;					// 日历背景色透明
				private int textColor = Color.WHITE;			// 字体颜色白色
				private int btnColor = Color.parseColor("#666666");	// 按钮字体颜色
				private int borderColor = Color.GRAY;		// 日历边框的颜色
				public int todayNumberColor = Color.WHITE;			// 今天数字的颜色
				public int cellDownColor = Color.parseColor("#CCFFFF");	// 点下时的颜色
				public int cellSelectedColor = Color.parseColor("#99CCFF");// 组件被选中的颜色

				// 文本
				public String[] weekText = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };	// 星期
				public String[] monthText = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };	// 月份

				// 初始化
				public void init() {
					// monthHeight is 0, so there is no header and the grid fills the view with six
					// rows at 0.167 of the height and seven columns at 0.143 of the width. A 960 x
					// 771 view gives cells of about 137.28 x 128.76 px.
					float monthHeight = this.height * 0.143f;
					this.monthHeight = height * 0;
					this.monthChangeWidth = this.monthHeight * 1.5f; // 点左右箭头的区域设置
	                this.cellHeight = (this.height - this.monthHeight) * 0.167f;// cell是到屏幕边界的行数-去掉头部的行数=格子高度
					this.cellWidth = width * 0.143f;

					// 设置边框画笔参数
					this.borderPaint = new Paint();
					this.borderPaint.setColor(this.borderColor);
	                // Half a pixel per density unit, but at least 1 px: density 1.5 gives 0.75,
	                // which is raised to 1, and density 3 gives 1.5.
	                this.borderWidth = (float) (0.5 * density);
	                Log.e(TAG, "borderwidth:"+this.borderWidth);
	                if (this.borderWidth < 1) this.borderWidth = 1;
                	this.borderPaint.setStrokeWidth(this.borderWidth);

					// 设置日期文本画笔参数
	                float cellTextSize = this.cellHeight * 0.4f;
	                Log.e(TAG, "text size:"+cellTextSize);

					this.datePaint = new Paint();
					this.datePaint.setColor(this.textColor);
					this.datePaint.setAntiAlias(true);
					// Half the cell height; drawCellText and drawCellNotice replace it with fixed
					// sizes before drawing.
					float	tSize = this.cellHeight * 0.5f;
					Log.e("cellTextSize", tSize+"");
					this.datePaint.setTextSize(tSize);
					this.datePaint.setTypeface(Typeface.DEFAULT);

					// 设置月份选择按钮的参数
					this.monthChangeBtnPaint = new Paint();
					this.monthChangeBtnPaint.setAntiAlias(true);
					this.monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					this.monthChangeBtnPaint.setColor(this.btnColor);

					// 设置表格背景画笔参数
					this.cellBgPaint = new Paint();
					this.cellBgPaint.setAntiAlias(true);
					this.cellBgPaint.setStyle(Paint.Style.FILL);
					this.cellBgPaint.setColor(this.cellSelectedColor);
				}
			}

}
