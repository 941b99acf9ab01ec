/*
 * Builds and shows an AlertDialog whose body is picked at show time from flags set beforehand: an
 * HTML page in a WebView with an optional checkbox and a hidden continue label, a styled text
 * message, or the plain AlertDialog content. Callers set the mode, page, behaviours, listener and
 * an extra view through the setters, then call show() or update(), which rebuild the body. In HTML
 * mode the container is kept across shows and emptied each time, and dismiss() detaches the extra
 * view so the same view can be attached again.
 */
package com.brimemex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.extra.disclaimer.DisclaimerBehavior;
import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

public class CustomDialog extends AlertDialog implements View.OnClickListener{

	
	/**
	 * Root of the HTML body; created on the first HTML show and reused afterwards, so
	 * setAdditionalView can attach to it directly once it exists.
	 */
	private LinearLayout container;
	/**
	 * show() checks these in this order, so HTML mode wins when both are true.
	 */
	private boolean contentAsHtml,contentAsText;
	private String htmlPage;
	private CheckBoxBehavior checkBoxBehavior;
	private CheckBox checkBoxView;
	private CompoundButton.OnCheckedChangeListener checkedChangedListener;
	private View additionalView;
	private final Context context;
	private TextViewBehavior messageBehaviour;
	private TextView textView;
	/**
	 * True exactly when a non-null checkbox behaviour was last set; decides whether show() creates
	 * the checkbox.
	 */
	private boolean checkBox;
	private int[] bgColor,dialogRadius;
	public CustomDialog(Context context) {
		super(context);
		this.context = context;
		// Touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void show(){
		if(contentAsHtml){
			// Clears any AlertDialog message so only the custom view is shown.
			setMessage(null);
			// The container is built once; later shows remove its old children so nothing is added
			// twice and the reused views can take a new parent.
			if(container == null){
				container = new LinearLayout(context);
				LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				container.setGravity(Gravity.CENTER);
				container.setLayoutParams(param);
				container.setOrientation(LinearLayout.VERTICAL);
			}
			else
				container.removeAllViews();
			if(contentAsHtml){
				// Height 0 with weight 5 lets the WebView take the vertical space left after the
				// checkbox and label.
				LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, 0,5);
				WebView webview = new WebView(context);
				webview.setLayoutParams(param);
				// htmlPage is loaded as a URL, not as HTML markup.
				webview.loadUrl(htmlPage);
				container.addView(webview);
				if(checkBox){
					param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// A new checkbox is created on every show and replaces the one returned by
					// getCheckBoxView.
					checkBoxView = new CheckBox(context);
					checkBoxView.setLayoutParams(param);
					if(checkBoxBehavior !=null)
						checkBoxBehavior.apply(checkBoxView);
					if(checkedChangedListener !=null)
						checkBoxView.setOnCheckedChangeListener(checkedChangedListener);
					container.addView(checkBoxView);
				}
				// Reuses whichever params were set last: wrap-content when a checkbox was added,
				// otherwise the WebView's weighted params.
				textView = new TextView(context);
				textView.setLayoutParams(param);
				textView.setTextColor(Color.BLACK);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setPadding(13, 0, 0, 0);
				textView.setText(DisclaimerBehavior.getInstance().getContinueText());
				// Starts hidden; callers can reveal it through getContinueTextView.
				textView.setVisibility(View.GONE);
				container.addView(textView);
				
				container.setGravity(Gravity.LEFT);
			}
			if(additionalView !=null){
				container.addView(additionalView);
				container.setBackgroundColor(Color.TRANSPARENT);
			}
			setView(container);
			super.show();
		}else if(this.contentAsText){
			// Text mode builds a fresh local container on each show; messageBehaviour must be set
			// first, since apply is called on it without a null check.
			LinearLayout container = new LinearLayout(context);
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			container.setLayoutParams(param);
			TextView textView = new TextView(context);
			messageBehaviour.apply(textView);
			container.addView(textView);
			setView(container);
			super.show();
		}
		else
			super.show();
	}
	
	/**
	 * Rebuilds the body from the current fields by running show() again.
	 */
	public void update(){
		show();
	}
	
	@Override
	public void onClick(View v) {}


	public boolean isContentAsHtml() {
		return contentAsHtml;
	}

	public void setContentAsHtml(boolean contentAsHtml) {
		this.contentAsHtml = contentAsHtml;
	}

	public int[] getBgColor() {
		return bgColor;
	}

	public void setBgColor(int[] bgColor) {
		this.bgColor = bgColor;

	}
	
	public void setDialogStroke(int[] dialogStroke) {
	}

	public String getHtmlPage() {
		return htmlPage;
	}

	public void setHtmlPage(String htmlPage) {
		this.htmlPage = htmlPage;
	}

	public CheckBoxBehavior getCheckBoxBehavior() {
		return checkBoxBehavior;
	}

	public void setCheckBoxBehavior(CheckBoxBehavior checkBoxBehavior) {
		// Setting null turns the checkbox off for the next show.
		this.checkBox = checkBoxBehavior !=null;
		this.checkBoxBehavior = checkBoxBehavior;
	}

	public CheckBox getCheckBoxView() {
		return checkBoxView;
	}

	public void setCheckBoxView(CheckBox checkBoxView) {
		this.checkBoxView = checkBoxView;
	}

	public CompoundButton.OnCheckedChangeListener getCheckedChangedListener() {
		return checkedChangedListener;
	}

	public void setCheckedChangedListener(
			CompoundButton.OnCheckedChangeListener checkedChangedListener) {
		this.checkedChangedListener = checkedChangedListener;
	}

	public View getAdditionalView() {
		return additionalView;
	}

	public void setAdditionalView(View additionalView) {
		// If the HTML container already exists the view is attached now with 5 dp side margins and
		// 5 px top and bottom; otherwise the next HTML show adds it.
		if(container !=null){
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.setMargins(Constants.getDpValue(5),5,Constants.getDpValue(5),5);
			container.addView(additionalView,param);
		}
		this.additionalView = additionalView;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.dismiss();
	}
	
	
	@Override
	public void dismiss(){
		super.dismiss();
		// Detaching the extra view lets a later show or setAdditionalView add it again, since
		// Android rejects adding a view that still has a parent.
		if(this.additionalView !=null){
			if(container !=null){
				container.removeView(additionalView);
			}
		}
	}

	public void setMessageBehaviour(TextViewBehavior messageBehaviour) {
		this.messageBehaviour = messageBehaviour;
	}

	public void setContentAsText(boolean contentAsText) {
		this.contentAsText = contentAsText;
	}

	/**
	 * Null until the first HTML show; replaced by a new label on every HTML show.
	 */
	public TextView getContinueTextView() {
		return textView;
	}
	
	

}
