/*
 * Static helpers that build and show Android dialogs and a custom toast on the given Context. The
 * list pickers fill a single-choice ListView from an array, pass it to showAlertDialog, and write
 * the chosen item into a Button's text. showDialoglistV uses the Button's tag to carry the tapped
 * item from the click listener to the OK handler. showDialoglistV2 walks a category tree: a
 * category with children opens showDialoglistV on those children, while a leaf is written to the
 * Button at once.
 */
package tv.ixsario.util.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import tv.ixsario.appstore.model.AppCatgoryItem;

public class Utils {
	public static void showDialog(final Context ctx, String title, String msg,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(msg);
		// The button label is a fixed string here, unlike showAlertDialog, which reads its labels
		// from string resources.
		builder.setPositiveButton("确定", listener);
		builder.setCancelable(true);
		builder.create().show();
	}

	public static void showMenuDialog(final Context ctx, String title,
			String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title).setItems(items, listener);
		builder.create().show();
	}

	/**
	 * Returns the dialog already shown so the caller can dismiss it when work ends; it is
	 * cancelable, so Back also closes it.
	 */
	public static ProgressDialog showProgressDialog(Context ctx, String title,
			String msg) {
		ProgressDialog pd = new ProgressDialog(ctx);
		pd.setTitle(title);
		pd.setCancelable(true);
		pd.setMessage(msg);
		pd.show();
		return pd;

	}

	public static ProgressDialog showProgressDialog(Context ctx, String msg) {
		ProgressDialog pd = new ProgressDialog(ctx);
		pd.setTitle(null);
		pd.setCancelable(true);
		pd.setMessage(msg);
		pd.show();
		return pd;
	}

	/**
	 * Builds the toast view by hand: the text sits in a horizontal LinearLayout inside a
	 * FrameLayout that carries the platform toast frame background.
	 */
	public static void showToast(String message,final Context context) {
		FrameLayout frameLayout = new FrameLayout(context);
		LinearLayout linearLayout = new LinearLayout(context);
		TextView textView = new TextView(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(message);
		linearLayout.addView(textView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		frameLayout.addView(linearLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		frameLayout
				.setBackgroundResource(android.R.drawable.toast_frame);
		Toast toast = new Toast(context);
		toast.setView(frameLayout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * The tapped item is held in desView's tag until OK is pressed, and only then copied to the
	 * Button text.
	 */
	public static void showDialoglistV(final Context ctx,
			final Object[] selections, final Button desView, String listLable) {
		final ListView lists = new ListView(ctx);
		lists.setCacheColorHint(0);
		ArrayAdapter<Object> notificationsAdapter = new ArrayAdapter<Object>(
				ctx, android.R.layout.simple_list_item_single_choice,
				selections);
		lists.setAdapter(notificationsAdapter);
		lists.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lists.setSaveEnabled(true);

		// Pre-checks row 0 so that pressing OK without tapping still yields a choice.
		lists.setItemChecked(0, true);
		lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				desView.setTag(selections[position]);

			}
		});
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no tap the tag is null and the checked row is used; for selections
				// {"A","B"}, OK alone sets "A", while tapping "B" first sets "B".
				if (desView.getTag() == null) {
					int pos = lists.getCheckedItemPosition();
					desView.setText(selections[pos].toString());
				} else {
					desView.setText(desView.getTag().toString());
				}
			}
		};
		// Only an OK button is added, because the cancel listener is null.
		showAlertDialog(ctx, listLable, lists, ok, null);
	}
	
	public static void showDialoglistV2(final Context ctx,
			final Object[] selections, final Button desView, String listLable) {
		final ListView lists = new ListView(ctx);
		lists.setCacheColorHint(0);
		ArrayAdapter<Object> notificationsAdapter = new ArrayAdapter<Object>(
				ctx, android.R.layout.simple_list_item_single_choice,
				selections);
		lists.setAdapter(notificationsAdapter);
		lists.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lists.setSaveEnabled(true);

		lists.setItemChecked(0, true);
		// The dialog is created before the click listener so the listener can dismiss it; with
		// both listeners null it has no buttons, and a tap is the only way to pick.
		final AlertDialog dialog=Utils.showAlertDialog(ctx, listLable, lists, null, null);
		lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = selections[position];
				// Items that are not AppCatgoryItem are ignored, and the dialog stays open.
				if (obj instanceof AppCatgoryItem) {
					AppCatgoryItem[] item = ((AppCatgoryItem) obj).list;
					// A leaf category is picked directly; otherwise its sub-categories are shown
					if(item == null || item.length ==0){
						desView.setTag(obj);
						desView.setText(obj.toString());
					}else{
						// Children are shown through showDialoglistV, so deeper levels use the
						// OK-button flow while this level is dismissed below.
						Utils.showDialoglistV(ctx, ((AppCatgoryItem) obj).list, desView, listLable);
					}
					dialog.dismiss();
				}
			}
		});
		
	}
	/**
	 * Adds each button only when its listener is non-null, and returns the dialog after showing
	 * it.
	 */
	public static AlertDialog showAlertDialog(Context context,String title,
			View view, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		Log.i("showAlertDialog", "showAlertDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		if (ok != null)
			builder.setPositiveButton(context.getString(R.string.ok), ok);
		if (cancel != null)
			builder.setNegativeButton(context.getString(R.string.cancel),
					cancel);
		AlertDialog dialog = builder.create();
		dialog.show();
		Log.i("showAlertDialog", "showAlertDialog end");
		return dialog;
	}
}
