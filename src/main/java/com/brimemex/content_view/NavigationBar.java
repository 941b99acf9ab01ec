/*
 * Builds a content page's bottom bar in code as a horizontal LinearLayout: a back button, then a
 * vertical block with the chapter and page titles that takes the spare width, then the note,
 * bookmark, home and next buttons. The setters only store values. commit applies colours, titles,
 * visibilities and images in one pass and then shows the bar, so the content node, note handler
 * and image paths must be set before it runs. Back, next and home taps go to the
 * NavigationBarEventListener with the current node; note and bookmark taps go to a Callback as a
 * numeric code. All images come from the activity's shared BitmapsHolder.
 */
package com.brimemex.content_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;

import java.util.ArrayList;

/**
 * The bar under a content page: back, the chapter and page titles, the note, bookmark and home
 * buttons, and next. The settings take effect on commit(); until then the bar is hidden.
 */
public class NavigationBar extends LinearLayout {

	private final BitmapsHolder bitmapsHolder;
	private final ImageView backButton, nextButton, notesButton, bookmarkButton, homeButton;
	private final TextView chapterTitle, pageTitle;
	private final NavigationButton flipButton;
	private ContentView.NoteBookmarkInteface notesBookmarkHandler;
	private NavigationBarEventListener listener;
	private Callback notesBookmarkListener;
	private ContentNode contentNode;
	private String notesImage, notedImage, bookmarkImage, bookmarkedImage, nextImage, backImage, homeImage;
	/**
	 * Only pageNavigation starts true, so back and next show unless they are turned off; notes,
	 * bookmark and home start hidden.
	 */
	private boolean notesVisible, bookmarkVisible, homeVisible, guideLineNavigation, pageNavigation = true;
	private boolean relativeButtonScheme, relativeTitleScheme, relativeButtonSchemeForTopBar;
	/**
	 * Gradient stops, top to bottom. The field stays null until setColors runs, and while it is
	 * null commit leaves the background unchanged.
	 */
	private int[] colors;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// The bar stays hidden until commit has filled in the titles and buttons.
		setVisibility(GONE);
		// The cast requires an Activity context. The holder is shared by every view of that
		// activity, so each image is decoded only once.
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder((Activity) context);
		// Each button is added to the layout as it is created, so the order of these calls is the
		// left-to-right order on screen: back, titles, notes, bookmark, home, next.
		backButton = button(context);
		LinearLayout titles = new LinearLayout(context);
		titles.setOrientation(VERTICAL);
		chapterTitle = new TextView(context);
		chapterTitle.setTextColor(0xFFE3F2FD);
		chapterTitle.setTextSize(12);
		pageTitle = new TextView(context);
		pageTitle.setTextColor(0xFFFFFFFF);
		pageTitle.setTextSize(16);
		titles.addView(chapterTitle);
		titles.addView(pageTitle);
		// A width of 0 with weight 1 lets the titles fill whatever width the fixed-size buttons
		// leave.
		addView(titles, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		notesButton = button(context);
		bookmarkButton = button(context);
		homeButton = button(context);
		nextButton = button(context);
		// The flip button is not added to this layout; callers reach it only through
		// getFlipButton.
		flipButton = new NavigationButton(context);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener is read when the tap happens, so setNavigationBarEventListener must be
				// called before the first tap on back, next or home.
				listener.onBackClickListener(contentNode, NavigationBar.this);
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onNextClickListener(contentNode, NavigationBar.this);
			}
		});
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onHomeClickListener(contentNode, NavigationBar.this);
			}
		});
		// 1 = add bookmark, 2 = toggle the note frame
		bookmarkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notesBookmarkListener.callback(1);
				// Switches to the bookmarked image once the callback returns; the next commit sets
				// the plain bookmark image back.
				bitmapsHolder.setBitmap(bookmarkButton, bookmarkedImage);
			}
		});
		notesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The note image is not changed here; it changes when updateNoteBookmarkView is
				// called.
				notesBookmarkListener.callback(2);
			}
		});
	}

	private ImageView button(Context context) {
		ImageView button = new ImageView(context);
		// Each button is 36 dp square with 6 dp padding on every side, which leaves 24 dp for the
		// image.
		int size = Constants.dpToPx(36);
		int padding = Constants.dpToPx(6);
		button.setPadding(padding, padding, padding, padding);
		addView(button, new LayoutParams(size, size));
		return button;
	}

	public void setNotesBookmarkHandler(ContentView.NoteBookmarkInteface handler) {
		notesBookmarkHandler = handler;
	}

	public void setOnNotesBookmarkEventListener(Callback listener) {
		notesBookmarkListener = listener;
	}

	public void setNavigationBarEventListener(NavigationBarEventListener listener) {
		this.listener = listener;
	}

	public void setNotesVisible(boolean visible) {
		notesVisible = visible;
	}

	public void setBookmarkVisible(boolean visible) {
		bookmarkVisible = visible;
	}

	public void setHomeVisible(boolean visible) {
		homeVisible = visible;
	}

	/**
	 * With guideline navigation the chapter of the page shows above its title.
	 */
	public void setGuideLineNavigation(boolean guideLineNavigation) {
		this.guideLineNavigation = guideLineNavigation;
	}

	/**
	 * With page navigation the back and next buttons show.
	 */
	public void setPageNavigation(boolean pageNavigation) {
		this.pageNavigation = pageNavigation;
	}

	/**
	 * The bar has one arrangement of buttons and titles; these keep the callers' choices.
	 */
	public void setRelativeButtonScheme(boolean relativeButtonScheme) {
		this.relativeButtonScheme = relativeButtonScheme;
	}

	public void setRelativeTitleScheme(boolean relativeTitleScheme) {
		this.relativeTitleScheme = relativeTitleScheme;
	}

	public void setRelativeButtonSchemeForTopBar(boolean relativeButtonSchemeForTopBar) {
		this.relativeButtonSchemeForTopBar = relativeButtonSchemeForTopBar;
	}

	public void setNavigationBarHeight(int height) {
		// Replaces the bar's layout params with full width and the given height in pixels.
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public void setNotesBtnDrawable(String path) {
		notesImage = path;
	}

	public void setNotedBtnDrawable(String path) {
		notedImage = path;
	}

	public void setBookmarkBtnDrawable(String path) {
		bookmarkImage = path;
	}

	public void setBookmarkedBtnDrawable(String path) {
		bookmarkedImage = path;
	}

	public void setNextBtnDrawable(String path) {
		nextImage = path;
	}

	public void setBackBtnDrawable(String path) {
		backImage = path;
	}

	public void setHomeBtnImgDrawable(String path) {
		homeImage = path;
	}

	/**
	 * The bar's colours, top to bottom.
	 */
	public void setColors(ArrayList<Integer> colors) {
		// GradientDrawable needs at least two stops, so a single colour is repeated: [c] becomes
		// [c, c], and [a, b, c] is copied as it is. The list must not be empty, because with no
		// colours get(-1) throws.
		this.colors = new int[Math.max(2, colors.size())];
		for (int i = 0; i < this.colors.length; i++)
			this.colors[i] = colors.get(Math.min(i, colors.size() - 1));
	}

	public void setContentNode(ContentNode contentNode) {
		this.contentNode = contentNode;
	}

	public ContentNode getContentNode() {
		return contentNode;
	}

	/**
	 * Shows the bar for its page with the settings made.
	 */
	public void commit() {
		if (colors != null)
			setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
		// Fills the titles from contentNode, which must already be set. With guideline navigation
		// on, the parent's title goes in the chapter line.
		pageTitle.setText(contentNode.getTitle());
		// The chapter line shows only when guideline navigation is on and the parent is a
		// ContentNode; in every other case it is hidden and empty.
		boolean chapter = guideLineNavigation && contentNode.getParent() instanceof ContentNode;
		chapterTitle.setText(chapter ? ((ContentNode) contentNode.getParent()).getTitle() : "");
		chapterTitle.setVisibility(chapter ? VISIBLE : GONE);
		backButton.setVisibility(pageNavigation ? VISIBLE : GONE);
		nextButton.setVisibility(pageNavigation ? VISIBLE : GONE);
		notesButton.setVisibility(notesVisible ? VISIBLE : GONE);
		bookmarkButton.setVisibility(bookmarkVisible ? VISIBLE : GONE);
		homeButton.setVisibility(homeVisible ? VISIBLE : GONE);
		// The images are set again on every commit, so a bookmarked image left by an earlier tap
		// returns to the plain one. The note image is chosen separately, by
		// updateNoteBookmarkView.
		bitmapsHolder.setBitmap(backButton, backImage);
		bitmapsHolder.setBitmap(nextButton, nextImage);
		bitmapsHolder.setBitmap(homeButton, homeImage);
		bitmapsHolder.setBitmap(bookmarkButton, bookmarkImage);
		updateNoteBookmarkView();
		setVisibility(VISIBLE);
	}

	/**
	 * The note button shows whether the page has a note.
	 */
	public void updateNoteBookmarkView() {
		// The query always uses TOC type "1" and Constants.LANGUAGE_NAME, together with the page
		// and guideline of contentNode.
		boolean noted = notesBookmarkHandler.isNoted(contentNode.getHtmlPage(), contentNode.getGuidelineId(), "1", Constants.LANGUAGE_NAME);
		bitmapsHolder.setBitmap(notesButton, noted ? notedImage : notesImage);
		// The view's tag also holds the chosen path, so getTag tells which of the two images is on
		// show.
		notesButton.setTag(noted ? notedImage : notesImage);
	}

	/**
	 * The titles, which slide on a page change.
	 */
	public ArrayList<View> getTextViews() {
		ArrayList<View> titles = new ArrayList<View>();
		titles.add(chapterTitle);
		titles.add(pageTitle);
		return titles;
	}

	/**
	 * The app has no flip PDF view.
	 */
	public boolean isFlipPdfVisible() {
		return false;
	}

	public NavigationButton getFlipButton() {
		return flipButton;
	}
}
