/*
 * Hosts every screen as a fragment in one container and routes numeric codes from home buttons and
 * fragments to screens, dialogs or outside intents. Back navigation uses a list of history pieces
 * that fragments report through onSaveHistory. When showScreen moves forward, it first asks the
 * current fragment to save itself and then appends what that fragment reported; Back pops the last
 * piece and rebuilds its screen from the piece's code. The list survives re-creation through the
 * non-configuration instance. The activity also builds content views' trees from guideline JSON
 * and serves as their note and bookmark store, passing each call on to the home-screen database
 * handler.
 */
package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimemex.DataBase.home.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.bookmarks.BookmarkItem;
import com.brimemex.content_view.ContentNode;
import com.brimemex.dialog.CustomDialog;
import com.brimemex.dialog.CustomFolderViewDialogFragment;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.extra.disclaimer.DisclaimerBehavior;
import com.brimemex.extra.drug_view.QuickDrugView;
import com.brimemex.extra.glossar.GlossarFragment;
import com.brimemex.extra.liefere.LiefereFragment;
import com.brimemex.fach_info_toc.FachInfoTocView;
import com.brimemex.faq_toc.FAQTocView;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.FAQTocHistoryNode;
import com.brimemex.history.pieces.FachInfoTocHistoryNode;
import com.brimemex.history.pieces.NewContentViewHistoryDataNode;
import com.brimemex.history.pieces.NewsContentHistoryData;
import com.brimemex.home_screen_association.guideline.GuidelineItem;
import com.brimemex.home_screen_pharma.PharmaHomeViewFragment;
import com.brimemex.infoview.how_to_use.HowToUseFragment;
import com.brimemex.infoview.how_to_use.user_guide_tutorial.UserGuideBehaviour;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.my_fav_bookmark.FavouriteBookmarksAdapter;
import com.brimemex.new_content_view.ContentView;
import com.brimemex.newstool.NewsDataBaseHandler;
import com.brimemex.newstool.NewsToolContentView;
import com.brimemex.newstool.NewsToolFragment;
import com.brimemex.toc_module.EmailContentDataNode;
import com.brimemex.toclib.TreeView;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.io.TemporaryDataManager;
import com.brimemex.viewBehavior.ButtonBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's start and the host of every screen: it loads the configuration, shows the home
 * screen, opens the screen or action behind each code and keeps the history for Back.
 */
public class MainActivity extends AppCompatActivity implements OnSaveHistoryListener, OnLoadFragment,
		PharmaHomeViewFragment.HomeViewClick, NewsToolFragment.NewsClickInterface,
		com.brimemex.content_view.ContentView.NoteBookmarkInteface, ContentView.PopulateTreeView<ContentNode> {

	/**
	 * Preference key recording that the disclaimer was accepted; it is read only when the
	 * disclaimer does not repeat.
	 */
	private static final String DISCLAIMER_ACCEPTED = "disclaimerAccepted";
	/** The home target that opens a custom folder, named by its first extra. */
	public static final int CUSTOM_FOLDER = 1003;
	/** The home target that lists the bookmarks. */
	public static final int FAVOURITES = 1005;
	/** The home target of the vaccination check: its page, web service link and title as extras. */
	public static final int VACCINATION_CHECK = 1012;
	/**
	 * The tools' TOC type; populateTreeView compares its first extra parameter with this value to
	 * decide whether to load tools.json.
	 */
	private static final int TOC_TYPE_TOOL = 2;
	/**
	 * Screens to return to, oldest first; Back removes from the end.
	 */
	private final ArrayList<HistoryBase<?>> history = new ArrayList<HistoryBase<?>>();
	/**
	 * The state the screen on show reported most recently. It is null until that screen reports,
	 * and it is cleared on every screen change.
	 */
	private HistoryBase<?> currentPiece;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The configuration is loaded before any view or screen is created; if it cannot be
			// read, the start fails.
			Constants.init(this);
		} catch (Exception e) {
			throw new RuntimeException("The configuration cannot be read", e);
		}
		setContentView(R.layout.activity_main);
		// Non-null only after re-creation. Element 0 is the history list and element 1 the current
		// piece, in the order onRetainCustomNonConfigurationInstance packs them.
		Object[] kept = (Object[]) getLastCustomNonConfigurationInstance();
		if (kept != null) {
			history.addAll((ArrayList<HistoryBase<?>>) kept[0]);
			currentPiece = (HistoryBase<?>) kept[1];
		}
		// After re-creation the FragmentManager restores the screen itself, so the home screen and
		// the disclaimer are shown only on a fresh start.
		if (savedInstanceState == null) {
			showScreen(new PharmaHomeViewFragment(), false);
			showDisclaimer();
		}
	}

	/**
	 * The disclaimer, when enabled: at every start with repeat, else until it is accepted once.
	 */
	private void showDisclaimer() {
		final DisclaimerBehavior disclaimer = DisclaimerBehavior.getInstance();
		final TemporaryDataManager store = new TemporaryDataManager(this);
		// The dialog appears when the disclaimer is enabled and either repeats or has never been
		// accepted. For example, with repeat off and an earlier acceptance stored, the method
		// returns without showing anything.
		if (!disclaimer.isEnable() || (!disclaimer.isRepeat() && store.getBoolean(DISCLAIMER_ACCEPTED)))
			return;
		MessageDialog content = disclaimer.getDialog();
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(content.getTitle());
		// An HTML disclaimer carries a check box, and ticking it reveals the continue text when
		// that text is enabled.
		if (content.getHtmlPage() != null) {
			dialog.setContentAsHtml(true);
			dialog.setHtmlPage(content.getHtmlPage());
			dialog.setCheckBoxBehavior(content.getCheckBox());
			dialog.setCheckedChangedListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					if (disclaimer.getContinueTextEnable())
						dialog.getContinueTextView().setVisibility(checked ? View.VISIBLE : View.GONE);
				}
			});
		} else {
			dialog.setContentAsText(true);
			dialog.setMessageBehaviour(content.getText());
		}
		// Back presses and taps outside the dialog do not close it.
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, content.getAcceptButtonText(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// Acceptance is stored and committed at once, so a non-repeating disclaimer stays
				// hidden from the next start onward.
				store.setBoolean(DISCLAIMER_ACCEPTED, true);
				store.commit();
			}
		});
		dialog.show();
	}

	/**
	 * Replaces the screen; going forward, the screen left behind is kept in the history.
	 */
	private void showScreen(Fragment screen, boolean forward) {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
		// currentPiece is read straight after saveInHistory, so the leaving screen's state reaches
		// the history only if it reports through onSaveHistory during that call.
		if (forward && current instanceof BaseFragment) {
			((BaseFragment) current).saveInHistory();
			if (currentPiece != null)
				history.add(currentPiece);
		}
		// Cleared so that the next piece to enter the history is the new screen's own report, not
		// the old screen's.
		currentPiece = null;
		// commitNow applies the replacement before it returns, so the next findFragmentById
		// already sees the new screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commitNow();
	}

	/**
	 * The history outlives the activity's re-creation (a rotation); the FragmentManager restores
	 * the screen on show.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return new Object[] { history, currentPiece };
	}

	/**
	 * The latest state of the screen on show; it enters the history when another screen opens.
	 */
	@Override
	public void onSaveHistory(HistoryBase<?> piece) {
		currentPiece = piece;
	}

	@Override
	public void onBackPressed() {
		// With no history left, the activity's default Back applies, which finishes the activity.
		if (history.isEmpty()) {
			super.onBackPressed();
			return;
		}
		HistoryBase<?> piece = history.remove(history.size() - 1);
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
		// A content view already on show reloads the earlier page itself instead of being
		// replaced; this undoes the steps that jumpToContentPage records.
		if (piece.getScreenCode() == 155 && current instanceof ContentView) {
			((ContentView) current).loadFromHistory((NewContentViewHistoryDataNode) piece.getDataNode());
			return;
		}
		Fragment screen = screenFromHistory(piece);
		// A code with no screen is dropped: the piece has already been removed, and the current
		// screen stays.
		if (screen != null)
			showScreen(screen, false);
	}

	private Fragment screenFromHistory(HistoryBase<?> piece) {
		// Codes 0, 149, 151, 155 and 135 rebuild their screens from the data in the piece; any
		// other code opens its screen afresh with no extras.
		switch (piece.getScreenCode()) {
			case 0:
				return new PharmaHomeViewFragment();
			case 149:
				FAQTocHistoryNode faq = (FAQTocHistoryNode) piece.getDataNode();
				return FAQTocView.newInstance(faq.getExpandedItem(), faq.getListType());
			case 151:
				FachInfoTocHistoryNode fachInfo = (FachInfoTocHistoryNode) piece.getDataNode();
				return FachInfoTocView.newInstance(fachInfo.getListType(), fachInfo.getExpandedItem());
			case 155:
				return ContentView.newInstanceFromHistory((NewContentViewHistoryDataNode) piece.getDataNode());
			case 135:
				NewsContentHistoryData news = (NewsContentHistoryData) piece.getDataNode();
				// A news id of "0" opens the news list of that type; any other id opens that item.
				if (!"0".equals(news.getNewsId()))
					return NewsToolContentView.newInstance(news.getNewsId(), news.getNewsType());
				// The type is passed as a string, the way a home button's extras arrive, and
				// screenForCode parses it back.
				return screenForCode(135, new String[] { String.valueOf(news.getNewsType()) });
			default:
				return screenForCode(piece.getScreenCode(), new String[0]);
		}
	}

	/**
	 * The screen with the given number, opened from a home button.
	 */
	private Fragment screenForCode(int code, String[] extras) {
		switch (code) {
			case 111:
				return new QuickDrugView();
			case Constants.INFO_SUPPORT_SCREEN:
				return new LiefereFragment();
			case 129:
				return new HowToUseFragment();
			case 132:
				return new GlossarFragment();
			case 135:
				NewsToolFragment newsTool = new NewsToolFragment();
				Bundle args = new Bundle();
				// The first extra must be the news type as a number; an empty array or text that
				// is not a number throws.
				args.putInt("newsType", Integer.parseInt(extras[0]));
				newsTool.setArguments(args);
				return newsTool;
			case 149:
				// FAQTocView takes the expanded item first and the list type second, while
				// FachInfoTocView takes them the other way round, as the history case above also
				// shows.
				return FAQTocView.newInstance(-1, FAQTocView.LIST_TYPE_PATHOGEN);
			case 151:
				return FachInfoTocView.newInstance(FachInfoTocView.LIST_TYPE_TRADE_NAME, -1);
			// For example, extras ["12", "", "2"] open the first tools page of guideline 12, and
			// ["12", "p.html"] open p.html in its contents with type 1.
			case 155:
				// extras: the guideline, a page (none: the first) and a sub type (4: classic view)
				return contentPage(extras[0], extras.length > 1 && extras[1].length() > 0 ? extras[1] : null,
						extras.length > 2 ? Integer.parseInt(extras[2]) : 1);
			default:
				// Unknown codes are logged and give null, and every caller checks for null before
				// it shows anything.
				LogCatManager.printLog("No screen for code " + code);
				return null;
		}
	}

	/**
	 * The user guide: its images in order, its additional buttons and a done button that closes it.
	 */
	private void showUserGuide() {
		UserGuideBehaviour guide = UserGuideBehaviour.getInstance();
		final Dialog dialog = new Dialog(this, guide.isFullScreen() ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
				: android.R.style.Theme_Black_NoTitleBar);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout images = new LinearLayout(this);
		images.setOrientation(LinearLayout.VERTICAL);
		// Each image is decoded at full size and stacked vertically in a scroll view that takes
		// all the height above the button row.
		for (String image : UserGuideBehaviour.getMultiImageUserGuideList()) {
			ImageView view = new ImageView(this);
			view.setAdjustViewBounds(true);
			BitmapsHolder.findOrCreateBitmapHolder(this).setBitmap(view, Constants.getUserGuideImagesPath() + "/" + image);
			images.addView(view);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(images);
		content.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		if (guide.getAdditionalButtons() != null)
			for (ButtonBehavior behavior : guide.getAdditionalButtons()) {
				Button button = new Button(this);
				behavior.apply(button);
				buttons.addView(button);
			}
		Button done = new Button(this);
		done.setText(R.string.done);
		// Only the first colour of the configured colour list is used.
		if (guide.getDoneButtonTextColor() != null)
			done.setTextColor(Behavior.getColors(guide.getDoneButtonTextColor())[0]);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		buttons.addView(done);
		content.addView(buttons);
		dialog.setContentView(content);
		dialog.show();
	}

	/**
	 * A news item is read once opened.
	 */
	@Override
	public void onNewsItemClick(String node, int currentType) {
		// The item is marked read before its screen opens.
		new NewsDataBaseHandler(this).updateNewsReadStatus(node, currentType, true);
		showScreen(NewsToolContentView.newInstance(node, currentType), true);
	}

	/**
	 * Touches are recorded for the content pages' popups.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Stores the raw screen coordinates of every touch before dispatching it, so any view that
		// handles this touch reads the current position.
		ContentView.xTouch = event.getRawX();
		ContentView.yTouch = event.getRawY();
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The first text in a view: the title of a home button.
	 */
	private static String firstText(View view) {
		// Searches depth-first in child order and returns the first TextView's text. A view that
		// is neither a TextView nor a group, or a group with no text inside, gives null.
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = firstText(((ViewGroup) view).getChildAt(i));
			if (text != null)
				return text;
		}
		return null;
	}

	/**
	 * A page of a guideline's table of contents (type 1) or tools (type 2); without a page, the
	 * first.
	 */
	private Fragment contentPage(String guidelineId, String htmlPage, int tocType) {
		return contentView(contentNode(guidelineId, htmlPage, tocType), tocType);
	}

	private Fragment contentView(ContentNode page, int tocType) {
		// Gives null when the page was not found, and callers treat that as nothing to open.
		return page == null ? null
				: ContentView.newInstance(page.getNumTree(), page.getGuidelineId(), ContentView.VIEW_TYPE_GUIDELINE, tocType, screenTitle(page), true);
	}

	/**
	 * The top bar of a guideline's pages shows the guideline's title; the FAQ and Fach info lists,
	 * which are no configured guideline, show the page's.
	 */
	private String screenTitle(ContentNode page) {
		GuidelineItem guideline = HomeScreenDatabaseHandler.getInstance(this).getGuidelineItemFromID(page.getGuidelineId());
		return guideline != null ? guideline.getTitle() : page.getTitle();
	}

	private ContentNode contentNode(String guidelineId, String htmlPage, int tocType) {
		// Rebuilds the whole tree on every lookup and scans its pages in tree order. A null page
		// picks the first one; otherwise the first page whose HTML page matches exactly is
		// returned.
		for (ContentNode page : com.brimemex.content_view.ContentNavigator.getAllLeafNode(populateTreeView(ContentView.VIEW_TYPE_GUIDELINE, guidelineId, tocType).getRootNode()))
			if (htmlPage == null || page.getHtmlPage().equals(htmlPage))
				return page;
		// This is also logged when the tree is empty, for example when toc.json cannot be read.
		LogCatManager.printLog("No page " + htmlPage + " in guideline " + guidelineId);
		return null;
	}

	/**
	 * A link to another page: a content view on show turns to it itself (so that it can still
	 * act on the page once loaded), the page it showed entering the history.
	 */
	private void jumpToContentPage(String guidelineId, String htmlPage, int tocType) {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
		ContentNode page = contentNode(guidelineId, htmlPage, tocType);
		// An unknown page leaves both the screen and the history unchanged.
		if (page == null)
			return;
		if (!(current instanceof ContentView)) {
			showScreen(contentView(page, tocType), true);
			return;
		}
		((ContentView) current).saveInHistory();
		// Follows the same order as showScreen: the view reports its current page, and that piece
		// is appended before the new page loads, so Back returns through the code-155 branch of
		// onBackPressed.
		history.add(currentPiece);
		// The target is built as the same data node that Back restores, with the title the top bar
		// shows for this guideline.
		NewContentViewHistoryDataNode target = new NewContentViewHistoryDataNode(page.getNumTree(), guidelineId, ContentView.VIEW_TYPE_GUIDELINE, true);
		target.setSubType(tocType);
		target.setTitle(screenTitle(page));
		((ContentView) current).loadFromHistory(target);
	}

	/**
	 * The table of contents of a guideline: for "3" and "2" the stored FAQ and Fach info lists,
	 * for the others the shipped toc.json (tools.json for the tools, params[0] 2).
	 */
	@Override
	public TreeView<ContentNode> populateTreeView(int viewType, String guidelineId, Object... params) {
		TreeView<ContentNode> tree = new TreeView<ContentNode>();
		try {
			// Each id joins two stored lists into one tree, in a fixed order: FAQ pathogen then
			// general, and Fach info trade name then pathogen.
			if (guidelineId.equals("3"))
				addNodes(tree, guidelineId, readFile(Constants.getFAQsPathogenJsonFilePath()), readFile(Constants.getFAQsGeneralJsonFilePath()));
			else if (guidelineId.equals("2"))
				addNodes(tree, guidelineId, readFile(Constants.getTradeNameFachInfoJsonFilePath()), readFile(Constants.getPathogenFachInfoJsonFilePath()));
			else {
				// Equality with the boxed Integer 2 is required; no extra, or a first extra of any
				// other value or type, loads toc.json.
				boolean tools = params.length > 0 && Integer.valueOf(TOC_TYPE_TOOL).equals(params[0]);
				addNodes(tree, guidelineId, new JSONArray(Constants.readAsset("html/guidelines/" + guidelineId + (tools ? "/tools.json" : "/toc.json"))));
			}
		} catch (IOException | JSONException e) {
			LogCatManager.printLog(e);
		}
		return tree;
	}

	private static JSONArray readFile(String path) throws IOException, JSONException {
		File file = new File(path);
		// A missing file counts as an empty list, so one absent list does not hide the other.
		return file.isFile() ? new JSONArray(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")) : new JSONArray();
	}

	/**
	 * Nodes of the lists one after the other, numbered "1", "2", ... and "1.1", "1.2", ... below.
	 */
	private static void addNodes(TreeView<ContentNode> tree, String guidelineId, JSONArray... lists) throws JSONException {
		// Numbering continues across the lists: with two items in the first list and one in the
		// second, the top nodes are "1", "2" and "3".
		int number = 0;
		for (JSONArray list : lists)
			for (int i = 0; i < list.length(); i++)
				tree.addChild(node(list.getJSONObject(i), String.valueOf(++number), guidelineId));
	}

	private static ContentNode node(JSONObject object, String numTree, String guidelineId) throws JSONException {
		// Missing "text", "page" or "id" fields fall back to optString's default instead of
		// failing, and the tool flag is always false here.
		ContentNode node = new ContentNode(numTree, object.optString("text"), object.optString("page"), object.optString("id"), false, guidelineId);
		JSONArray children = object.optJSONArray("children");
		// Children extend the parent's number: the second child of "3" is "3.2", and its first
		// child is "3.2.1".
		for (int i = 0; children != null && i < children.length(); i++)
			node.addChild(node(children.getJSONObject(i), numTree + "." + (i + 1), guidelineId));
		return node;
	}

	@Override
	public String getNotedText(String htmlPage, String guidelineId, String tocType, String language) {
		return HomeScreenDatabaseHandler.getInstance(this).getNotedText(htmlPage, guidelineId, tocType, language);
	}

	@Override
	public void addBookmark(String htmlPage, String nameTree, String guidelineId, String tocType, String language) {
		HomeScreenDatabaseHandler.getInstance(this).addBookmark(htmlPage, nameTree, guidelineId, tocType, language);
	}

	@Override
	public boolean isNoted(String htmlPage, String guidelineId, String tocType, String language) {
		return HomeScreenDatabaseHandler.getInstance(this).isNoted(htmlPage, guidelineId, tocType, language);
	}

	@Override
	public void deleteNote(String htmlPage, String guidelineId, String tocType, String language) {
		HomeScreenDatabaseHandler.getInstance(this).deleteNote(htmlPage, guidelineId, tocType, language);
	}

	@Override
	public void addNote(String htmlPage, String nameTree, String noteText, String guidelineId, String tocType, String language) {
		HomeScreenDatabaseHandler.getInstance(this).addNote(htmlPage, nameTree, noteText, guidelineId, tocType, language);
	}

	/**
	 * The bookmarks, each opening its page.
	 */
	private void showFavourites() {
		final ArrayList<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();
		// Each row is read as page, guideline id, TOC type and name tree, in the order
		// BookmarkItem's constructor takes them.
		for (String[] bookmark : HomeScreenDatabaseHandler.getInstance(this).getAllBookmarks(Constants.LANGUAGE_NAME))
			bookmarks.add(new BookmarkItem(bookmark[0], bookmark[1], bookmark[2], bookmark[3]));
		new android.app.AlertDialog.Builder(this).setTitle(R.string.favourites)
				.setAdapter(new FavouriteBookmarksAdapter(this, R.layout.my_favourite_bookmarks_list_item, bookmarks), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BookmarkItem bookmark = bookmarks.get(which);
						// The stored TOC type string is parsed back to a number, which chooses
						// between the contents and the tools.
						Fragment page = contentPage(bookmark.getGuidelineId(), bookmark.getHtmlPage(), Integer.parseInt(bookmark.getTocType()));
						if (page != null)
							showScreen(page, true);
					}
				}).show();
	}

	@Override
	public void homeItemClicked(String moduleName, String link, String webserviceLink, String... extraParams) {
		// link is the numeric target code. Three codes are handled here directly; all others go
		// through screenForCode with the extras.
		switch (Integer.parseInt(link)) {
			case CUSTOM_FOLDER:
				CustomFolderViewDialogFragment.newInstance(extraParams[0]).show(getSupportFragmentManager(), "customFolder");
				return;
			case FAVOURITES:
				showFavourites();
				return;
			case VACCINATION_CHECK:
				// The title, which is the third extra, is passed first and the page, the first
				// extra, second; the web service extra is turned into a full URL.
				showScreen(ContentView.newInstanceForIlandHtmlPage(extraParams[2], extraParams[0], Constants.getWebserviceUrl(extraParams[1]), true, "", true), true);
				return;
		}
		Fragment screen = screenForCode(Integer.parseInt(link), extraParams);
		if (screen != null)
			showScreen(screen, true);
	}

	@Override
	public void onLoadFragment(int code, Object... args) {
		switch (code) {
			case 0:
				// Home clears all history, so Back from the home screen leaves the app.
				history.clear();
				showScreen(new PharmaHomeViewFragment(), false);
				break;
			case 22:
				// The arguments are the guideline id, the HTML page and the TOC type as an
				// Integer.
				jumpToContentPage((String) args[0], (String) args[1], (Integer) args[2]);
				break;
			case 60:
			case 61:
				showScreen(ContentView.newInstanceForRawWithId((String) args[0], (String) args[1]), true);
				break;
			case 1011:
				// The screen's title is the first text found in the tapped view, which arrives as
				// the third argument.
				showScreen(ContentView.newInstanceForIlandHtmlPage(firstText((View) args[2]), (String) args[0], true), true);
				break;
			case 1017:
				Constants.showOkButtonText((String) args[0], this);
				break;
			case 1009:
				// The PDF may arrive as a File or as a path string; either way it is served
				// through FileContentProvider, with read permission granted to the viewer.
				String pdf = args[0] instanceof File ? ((File) args[0]).getAbsolutePath() : (String) args[0];
				startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(FileContentProvider.uriFor(pdf), "application/pdf")
						.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
				break;
			case 1014:
				EmailContentDataNode email = (EmailContentDataNode) args[0];
				startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_EMAIL, email.getRecipients())
						.putExtra(Intent.EXTRA_SUBJECT, email.getSubject()).putExtra(Intent.EXTRA_TEXT, email.getText()));
				break;
			case 1028:
				// args[0] is the PDF's path and args[3] the mail subject.
				startActivity(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_SUBJECT, (String) args[3])
						.putExtra(Intent.EXTRA_STREAM, FileContentProvider.uriFor((String) args[0])).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
				break;
			case 1032:
				startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, (String) args[0]));
				break;
			case 1006:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) args[0])));
				break;
			case 30002:
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse((String) args[0])));
				break;
			case 2001:
				showUserGuide();
				break;
			case 16:
				// The user guide video is served from the app's files through the same provider,
				// with its type set here because getType knows only PDFs.
				startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(FileContentProvider.uriFor(
						Constants.getFilesPath(Constants.VIDEOS + "/" + UserGuideBehaviour.getInstance().getVideoName())), "video/mp4")
						.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
				break;
			default:
				// 2 (search), 10 (settings) and the other codes whose screen the app does not hold
				LogCatManager.printLog("Code " + code + " is not handled");
		}
	}
}
