/*
 * Shows a guideline's content pages as a swipeable row of web pages, with a navigation bar, a note
 * pad, bookmarks, and handling for every link a page opens. A factory packs the arguments into a
 * Bundle, onCreate copies them into the v-fields, and onCreateView then runs init, setDrawConfig,
 * setInitConfig and setEvents in that order. setInitConfig builds the node tree, picks the current
 * node and hands the ordered leaf nodes to the pager adapter. The host activity supplies the tree,
 * the note and bookmark store, fragment loading and history saving, all taken from it in onAttach.
 * currentNode is the shared state: notes, bookmarks, history entries and PDF links are keyed by
 * it, and it follows the pager as pages change.
 */
package com.brimemex.new_content_view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.DataBase.home.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.GuidelineTOCItemDesign;
import com.brimemex.appbehavior.ImpfcheckModuleBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.ContentNavigator;
import com.brimemex.content_view.ContentNode;
import com.brimemex.content_view.ContentViewBehavior;
import com.brimemex.content_view.NavigationBar;
import com.brimemex.content_view.NavigationBarEventListener;
import com.brimemex.content_view.NavigationButton;
import com.brimemex.content_view.ToolsViewBehaviour;
import com.brimemex.content_view.wordsToRecall.WordToRecallDialogFragment;
import com.brimemex.customview.FlavouredToast;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.FileContentProvider;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.utils.io.TemporaryDataManager;
import com.brimemex.dialog.BackgroundDownloadAllowerDialog;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.dialog.ProgressDialog;
import com.brimemex.fach_info_toc.FachInfoTocBehavior;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.NewContentViewHistoryDataNode;
import com.brimemex.home_screen_association.guideline.GuidelinesInfoBehaviour;
import com.brimemex.infoview.extra.FontFeatureManager;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.notes.NotesBehavior;
import com.brimemex.ratgeber_toc.RatgeberTocBehavior;
import com.brimemex.stiko.webservices.StikoWebserviceManager;
import com.brimemex.toc_module.EmailContentDataNode;
import com.brimemex.toclib.FirstChildReached;
import com.brimemex.toclib.LastChildReached;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.TreeView;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.io.pdf.Stiko.StikoInteractivePdfGEnerator;
import com.brimemex.utils.io.pdf.Stiko.StikoInteractiveTextGenerator;
import com.brimemex.utils.network.FileDownloaderService;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.WebserviceConsumerService;
import com.brimemex.views.NavigationBarFragment;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own navigation bar listener, so the bar's back and next buttons move the pager
 * directly. The InitMathodsInterface overrides are not called on their own: onCreateView runs them
 * in a fixed order, and loadFromHistory reruns only setInitConfig.
 */
public class ContentView extends BaseFragment implements
        InitMathodsInterface, NavigationBarEventListener {

    /**
     * Bundle keys that the factories write and onCreate reads back. A key that a factory leaves
     * out reads back as null, 0 or false, and that default replaces the field's own starting
     * value.
     */
    private static final String ARG_VIEW_TYPE = "viewType";
    public static final int VIEW_TYPE_RAW = 1;
    public static final int VIEW_TYPE_GUIDELINE = 2;
    private static final String ARG_TITLE = "title";
    private static final String ARG_SUB_TYPE = "subType";
    private static final String ARG_NUM_TREE = "numTree";
    private static final String ARG_SHOW_TITLE_NAVIGATION_BAR = "showTitleNavigationBar";
    private static final String ARG_GUIDELINE_ID = "guidelineId";
    private static final String ARG_WEB_SERVICE_URL = "webserviceUrl";
    private static final String ARG_VACCINATION_RESULT = "vVaccinationResult";
    private static final String ARG_SPECIFIC_HTML_PAGE = "specificHtmlPage";
    private static final String ARG_ID = "id";
    private static final String ARG_EMAIL_VISIBLE = "emailVisible";
    private static final String ARG_VIEW_MODE = "viewMode";
    /**
     * When vViewMode has this value, setInitConfig builds a one-node tree from the title, page and
     * web service URL instead of asking the host activity. The navigation bar is then never
     * committed, and the link, script and page-finished code take their stand-alone-page branches.
     */
    private static final int VIEW_MODE_ILAND_VIEW = 3;
    private static final String ARG_LOAD_HTML_DATA = "loadHtmlData";
    /**
     * Compared against vSubType, not vViewMode, in initNavigationBar. That sub type hides the
     * notes and bookmark buttons and shows the home button.
     */
    public static final int VIEW_MODE_CLASSIC_VIEW = 4;
    /**
     * A requestFrom value. When a fragment opens with it, onCreateView loads the current page's
     * stored note and opens the note frame if that note is not empty.
     */
    public static final int NOTE_TOC = 7;

    /**
     * TOC types. They are passed as strings to the note and bookmark store, so that notes and
     * bookmarks are kept apart by type, and as the last argument of the page jumps sent to the
     * host.
     */
    private static final int TOC_TYPE_CONTENT = 1;
    private static final int TOC_TYPE_TOOL = 2;
    private static final String REQUEST_FROM = "requestFrom";

    /**
     * Working copies of the arguments. loadFromHistory overwrites them, and vGuidelineId also
     * changes when a link leads to a page of another guideline.
     */
    private String vVaccinationResult;
    private String vNumTree;
    private String vGuidelineId;
    private int vViewType;
    private String vSpecificHtmlPage;
    private boolean vEmail;
    private String vTitle;
    private boolean vLoadHtmlData;
    private int vViewMode;
    private String vWebserviceUrl;
    private String vId;
    /**
     * Starts at -1, but onCreate overwrites it with getInt, which gives 0 when the arguments hold
     * no sub type.
     */
    private int vSubType = -1;

    /**
     * Maps an abbreviation name to its explanatory text. It is loaded once from vGuidelineId and
     * read when an abbreviation link is tapped.
     */
    private HashMap<String, String> abbrHashList;
    private FlavouredToast abbrTost;
    /**
     * True while abbrTost is showing a popup. resetAbbreviationState dismisses the toast only in
     * that case and then clears the flag.
     */
    private boolean abbrPopupState;
    private ViewPager pagerWebview;
    private NavigationBar navigationBar;
    private ViewGroup navigationBarContainer;

    private BitmapsHolder bitmapsHolder;
    private ContentViewBehavior behavior;
    private FontFeatureManager fontFeature;
    private ContentWebviewPager contentWebviewPager;
    private CommonStringBehavior commonStringBehavior;
    private GoogleAnalyticsTracker googleAnalytics;
    private AppCommonUI appCommonUI;
    private TemporaryDataManager temporaryDataManager;
    /**
     * All leaf nodes of the tree, in tree order. Pager position i shows nodeList.get(i), so the
     * back and next handlers and onPageSelected turn between nodes and positions through this
     * list.
     */
    private ArrayList<ContentNode> nodeList;

    /**
     * Static, so every instance shares them. Nothing in this class assigns them, and only yTouch
     * is read here, as the vertical position of the calendar alert toast.
     */
    public static float xTouch;
    public static float yTouch;

    private ContentNode vCurrentNode;
    private OnLoadFragment loadFragment;
    private PopulateTreeView populateTreeView;
    /**
     * The node on screen. setInitConfig sets it first and onPageSelected updates it on each page
     * change; notes, bookmarks, history and PDF downloads all use its page or id, so most handlers
     * need it to be non-null.
     */
    private ContentNode currentNode;
    private ImageView imgHideKeyboard;
    private LoadHtmlDataListener<ContentNode> loadHtmlDataListener;
    /**
     * History record of the current page. prepareDataNode rebuilds it on each page change and
     * before each save.
     */
    private NewContentViewHistoryDataNode dataNode;
    /**
     * Path of the last generated result PDF. A worker thread writes it, and the UI-thread runnable
     * that follows hands it to the host.
     */
    private String pdfFile;

    private ImageView imgDeleteNote;
    private ImageView imgSaveNote;
    private EditText edittextNote;
    private HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    private com.brimemex.content_view.ContentView.NoteBookmarkInteface noteBookmarkHandler;
    private OnSaveHistoryListener historyListener;
    /**
     * Where the fragment was opened from. It is read from the arguments, stored with each history
     * record, and compared with NOTE_TOC in onCreateView.
     */
    private int requestFrom;
    private boolean vShowTopNavigationBar;
    /**
     * Lets the note button in the navigation bar, callback code 2, decide between opening and
     * closing the frame.
     */
    private boolean isNoteFrameVisible;
    /**
     * The note text as it was when the frame opened. saveNote compares the editor with it so that
     * unchanged text is not stored again, and the delete button treats a non-blank value as a
     * stored note to remove.
     */
    private String noteText;
    private View noteFrame;
    private View noteView;

    /**
     * Defaults for a fragment created without arguments. When arguments exist, onCreate reads a
     * missing show-bar flag as false, so the top bar stays visible by default only when there are
     * no arguments at all.
     */
    public ContentView() {
        tocType = TOC_TYPE_CONTENT;
        requestFrom = 0;
        vShowTopNavigationBar = true;

    }

    /**
     * The shortest factory: it sets only the view type, tree number and guideline id. Because it
     * sets no show-bar flag, onCreate reads false for it and the top navigation bar is hidden.
     */
    public static ContentView newInstance(String mNumTree,
                                          String vGuidelineId, int viewType) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, viewType);
        args.putString(ARG_NUM_TREE, mNumTree);
        args.putString(ARG_GUIDELINE_ID, vGuidelineId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The previous pager position. onPageSelected compares the new position with it to choose the
     * slide direction of the bar titles.
     */
    private int lastPosition = 0;
    /**
     * The last URL loaded or handled. Its last path segment is compared with a new link so that a
     * tap on the page already shown reloads it instead of jumping.
     */
    private String prevUrl = "";
    /**
     * Final and set to TOC_TYPE_CONTENT in the constructor.
     */
    private final int tocType;

    /**
     * Like the short factory, but it also sets the title, the sub type passed to the tree builder,
     * and whether the top navigation bar shows.
     */
    public static ContentView newInstance(String mNumTree,
                                          String vGuidelineId, int viewType, int subType, String title, boolean showTitleNavigationBar) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, viewType);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_NUM_TREE, mNumTree);
        args.putString(ARG_GUIDELINE_ID, vGuidelineId);
        args.putInt(ARG_SUB_TYPE, subType);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, showTitleNavigationBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a page by node id rather than by tree number. setInitConfig looks the id up in the
     * tree's id-to-number map, and retries in the content TOC if it is not found there.
     */
    public static ContentView newInstanceForRawWithId(
            String id, String vGuidelineId) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_ID, id);
        args.putString(ARG_GUIDELINE_ID, vGuidelineId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Raw view of one tree node, with a specific HTML page that is passed on to the pager adapter.
     */
    public static ContentView newInstanceForRaw(
            String mNumTree, String vGuidelineId, String title,
            String specificHtmlPage, int subType, boolean isShowNavigation) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_NUM_TREE, mNumTree);
        args.putString(ARG_GUIDELINE_ID, vGuidelineId);
        args.putString(ARG_SPECIFIC_HTML_PAGE, specificHtmlPage);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_SUB_TYPE, subType);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, isShowNavigation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the arguments from a saved history record so that a recreated fragment reopens the
     * same page with the same settings. The view type written here is always VIEW_TYPE_RAW, while
     * loadFromHistory takes the record's own view type.
     */
    public static ContentView newInstanceFromHistory(
            NewContentViewHistoryDataNode dataNode) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_NUM_TREE, dataNode.getNumTree());
        args.putString(ARG_GUIDELINE_ID, dataNode.getGuidelineId());
        args.putString(ARG_SPECIFIC_HTML_PAGE,
                dataNode.getSpecificHtmlPage());
        args.putString(ARG_TITLE, dataNode.getTitle());
        args.putInt(ARG_SUB_TYPE, dataNode.getSubType());
        args.putBoolean(ARG_EMAIL_VISIBLE, dataNode.isEmail());
        args.putBoolean(ARG_LOAD_HTML_DATA, dataNode.isLoadHtmlData());
        args.putString(ARG_WEB_SERVICE_URL, dataNode.getWebServiceUrl());
        args.putInt(ARG_VIEW_MODE, dataNode.getViewMode());
        args.putString(ARG_ID, dataNode.getId());
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR,
                dataNode.isShowNavigation());
        args.putInt(REQUEST_FROM, dataNode.getRequestFrom());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stand-alone page: with no tree number or guideline id, setInitConfig builds a single node
     * from the title and page.
     */
    public static ContentView newInstanceForIlandHtmlPage(String title,
                                                          String specificHtmlPage, boolean isShowNavigation) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_SPECIFIC_HTML_PAGE, specificHtmlPage);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_VIEW_MODE, VIEW_MODE_ILAND_VIEW);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, isShowNavigation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stand-alone page that can fetch data from a web service. The email flag adds the send button
     * to the top bar, and the vaccination result string is passed to the page's loadDataFile
     * script once the page finishes loading.
     */
    public static ContentView newInstanceForIlandHtmlPage(String title, String specificHtmlPage, String webserviceUrl, boolean email, String vaccinationResult, boolean enableNavigationBar) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_SPECIFIC_HTML_PAGE, specificHtmlPage);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_VIEW_MODE, VIEW_MODE_ILAND_VIEW);
        args.putString(ARG_WEB_SERVICE_URL, webserviceUrl);
        args.putBoolean(ARG_EMAIL_VISIBLE, email);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, enableNavigationBar);
        args.putString(ARG_VACCINATION_RESULT, vaccinationResult);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Raw view whose pages get their HTML from loadHtmlDataListener when loadHtmlData is true.
     * That listener must be set before onCreate runs, or onCreate throws.
     */
    public static ContentView newInstanceForRaw(
            String mNumTree, String vGuidelineId, String title,
            boolean loadHtmlData, boolean isShowNavigation) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_NUM_TREE, mNumTree);
        args.putString(ARG_GUIDELINE_ID, vGuidelineId);
        args.putBoolean(ARG_LOAD_HTML_DATA, loadHtmlData);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, isShowNavigation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the factory above, plus a sub type. It sets no show-bar flag, so the top navigation
     * bar is hidden.
     */
    public static ContentView newInstanceForRaw(String mNumTree,
                                                String vGuidelineId, String title, boolean loadHtmlData,
                                                int subType) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_NUM_TREE, mNumTree);
        args.putString(ARG_GUIDELINE_ID, vGuidelineId);
        args.putBoolean(ARG_LOAD_HTML_DATA, loadHtmlData);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_SUB_TYPE, subType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies every argument into its field. Missing keys give null, 0 or false, so each factory
     * only fixes the values it writes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vNumTree = getArguments().getString(ARG_NUM_TREE);
            vGuidelineId = getArguments().getString(ARG_GUIDELINE_ID);
            vViewType = getArguments().getInt(ARG_VIEW_TYPE);
            vSpecificHtmlPage = getArguments().getString(ARG_SPECIFIC_HTML_PAGE);
            vTitle = getArguments().getString(ARG_TITLE);
            vLoadHtmlData = getArguments().getBoolean(ARG_LOAD_HTML_DATA);
            vSubType = getArguments().getInt(ARG_SUB_TYPE);
            vViewMode = getArguments().getInt(ARG_VIEW_MODE);
            vWebserviceUrl = getArguments().getString(ARG_WEB_SERVICE_URL);
            vEmail = getArguments().getBoolean(ARG_EMAIL_VISIBLE);
            vId = getArguments().getString(ARG_ID);
            vShowTopNavigationBar = getArguments().getBoolean(
                    ARG_SHOW_TITLE_NAVIGATION_BAR);
            requestFrom = getArguments().getInt(
                    REQUEST_FROM);
            vVaccinationResult = getArguments().getString(ARG_VACCINATION_RESULT);
        }
        // Fails at creation rather than at page load: with loadHtmlData set, the pages have no
        // source for their HTML unless setLoadHtmlDataListener was called before the fragment was
        // created.
        if (vLoadHtmlData && loadHtmlDataListener == null) {
            throw new RuntimeException(
                    "LoadHtmlData flag is true and LoadHtmlDataListener is not set. user setLoadHtmlDataListener() method to avaid this exception.");
        }
    }

    /**
     * The order matters. init finds the views that the next calls use, setDrawConfig builds the
     * top bar and the note pad, setInitConfig fixes currentNode, which the note check below reads,
     * and setEvents wires the pager only after its adapter is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_content_view, container, false);
        init(v);
        setDrawConfig();
        setInitConfig();
        // Only for fragments opened from the notes list: if the page has a stored note, the frame
        // opens with it at once. getNotedText has to return a non-null string for the length test.
        if (requestFrom == NOTE_TOC && currentNode != null) {
            noteText = noteBookmarkHandler.getNotedText(currentNode.getHtmlPage(), vGuidelineId, String.valueOf(TOC_TYPE_CONTENT), Constants.LANGUAGE_NAME);
            if (noteText.length() > 0) {
                showNoteFrame();
            }
        }
        setEvents();
        return v;
    }

    /**
     * Looks up the views and gets the shared helpers. firstPageOpen starts true so that the page
     * selection caused by the initial setCurrentItem is not saved to history a second time.
     */
    @Override
    public void init(View v) {
        firstPageOpen = true;
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        behavior = ContentViewBehavior.getInstance(getActivity());
        fontFeature = new FontFeatureManager(getActivity());
        commonStringBehavior = CommonStringBehavior.getInstance();
        googleAnalytics = new GoogleAnalyticsTracker(getActivity());
        appCommonUI = AppCommonUI.getInstance();
        temporaryDataManager = new TemporaryDataManager(getActivity());
        navigationBarContainer = (ViewGroup) v
                .findViewById(R.id.navigation_bar);
        navigationBar = (NavigationBar) v.findViewById(R.id.navBar);
        pagerWebview = (ViewPager) v
                .findViewById(R.id.viewpagerWebview);
        abbrTost = new FlavouredToast(getActivity());
        homeScreenDatabaseHandler = HomeScreenDatabaseHandler
                .getInstance(getActivity());
        edittextNote = (EditText) v.findViewById(R.id.edittextNotes);
        imgSaveNote = (ImageView) v.findViewById(R.id.btnSaveNote);
        imgHideKeyboard = (ImageView) v.findViewById(R.id.btnHideKeybord);
        imgDeleteNote = (ImageView) v.findViewById(R.id.btnDeleteNote);
        noteFrame = v.findViewById(R.id.llNoteFrameContentView);
        noteView = v.findViewById(R.id.llNoteFrame1);
    }

    /**
     * Configures the bottom bar before any node is set. Each button image path is a folder from
     * Constants, a slash, and the file name the behavior object gives, so a wrong name only
     * changes which file is read.
     */
    private void initNavigationBar() {
        navigationBar.setNotesBookmarkHandler(noteBookmarkHandler);
        // The classic sub type shows home in place of notes and bookmarks. Other sub types show
        // notes and bookmarks but leave the home button's visibility unchanged.
        if (vSubType == VIEW_MODE_CLASSIC_VIEW) {
            navigationBar.setNotesVisible(false);
            navigationBar.setBookmarkVisible(false);
            navigationBar.setHomeVisible(true);
        } else {
            navigationBar.setNotesVisible(true);
            navigationBar.setBookmarkVisible(true);

        }
        navigationBar.setGuideLineNavigation(true);
        navigationBar.setNotesBtnDrawable(Constants
                .getNotesViewImagesPath() + "/" + behavior.getNoteImage());
        navigationBar.setNotedBtnDrawable(Constants
                .getNotesViewImagesPath() + "/" + behavior.getNotedImage());
        navigationBar.setBookmarkBtnDrawable(Constants
                .getBookmarkImagesPath() + "/" + behavior.getBookmarkImage());
        navigationBar.setBookmarkedBtnDrawable(Constants
                .getBookmarkImagesPath()
                + "/" + behavior.getBookmarkedImage());
        navigationBar.setNextBtnDrawable(Constants
                .getCommonImagesPath()
                + "/" + behavior.getNextButtonImage());
        navigationBar.setBackBtnDrawable(Constants
                .getCommonImagesPath()
                + "/" + behavior.getBackButtonImage());
        navigationBar.setHomeBtnImgDrawable(ContentViewBehavior.getInstance(
                getActivity()).getHomeButtonImage());
        navigationBar.setOnNotesBookmarkEventListener(new Callback() {

            @Override
            public Object callback(Object... params) {
                // 1 = add bookmark, 2 = toggle the note frame
                switch (Integer.parseInt(params[0].toString())) {
                    case 1:
                        addBookmark();
                        break;
                    case 2:
                        if (!isNoteFrameVisible) {
                            showNoteFrame();
                        } else {
                            hideNoteFrame();
                        }
                        break;
                    default:
                }
                return null;
            }
        });

    }

    /**
     * Stores a bookmark for the page on screen, keyed by its HTML page, tree name, guideline, TOC
     * type string and language. The switch is on a constant, so it always takes the content
     * branch.
     */
    private void addBookmark() {
        switch (TOC_TYPE_CONTENT) {
            case TOC_TYPE_CONTENT:
                noteBookmarkHandler.addBookmark(
                        currentNode.getHtmlPage(),
                        currentNode.getNameTree(),
                        vGuidelineId,
                        String.valueOf(TOC_TYPE_CONTENT),
                        Constants.LANGUAGE_NAME);
                break;
            case TOC_TYPE_TOOL:
                noteBookmarkHandler.addBookmark(
                        currentNode.getHtmlPage(),
                        currentNode.getNameTree(),
                        vGuidelineId,
                        String.valueOf(TOC_TYPE_TOOL),
                        Constants.LANGUAGE_NAME);
                break;
            default:
        }
    }

    /**
     * Opens the note pad for the current page. The editor is cleared and then filled with the
     * stored note if one exists. noteText is then read back from the editor, so it holds either
     * the stored note or an empty string, which is the baseline saveNote compares against.
     */
    private void showNoteFrame() {
        edittextNote.requestFocus();
        Constants.showKeyboard(getActivity());
        noteFrame.setVisibility(View.VISIBLE);
        edittextNote.setText("");
        if (noteBookmarkHandler.isNoted(
                currentNode.getHtmlPage(),
                vGuidelineId,
                String.valueOf(TOC_TYPE_CONTENT),
                Constants.LANGUAGE_NAME)) {
            noteText = noteBookmarkHandler.getNotedText(
                    currentNode.getHtmlPage(),
                    vGuidelineId,
                    String.valueOf(TOC_TYPE_CONTENT),
                    Constants.LANGUAGE_NAME);
            edittextNote.setText(noteText);
        } else {
            edittextNote.setText("");
        }
        isNoteFrameVisible = true;
        noteText = edittextNote.getText().toString();
        // An abbreviation popup would cover the note pad, so any open one is closed.
        resetAbbreviationState();
    }

    /**
     * Closes the pad without saving. Callers that want to keep edits run saveNote first.
     */
    private void hideNoteFrame() {
        noteFrame.setVisibility(View.GONE);
        isNoteFrameVisible = false;
        Constants.hideKeyboard();
    }

    /**
     * Builds the pages for the current arguments and selects the starting page. It is called from
     * onCreateView and again from loadFromHistory. Any missing node or resource is caught at the
     * end, leaving the pager without pages.
     */
    @Override
    public void setInitConfig() {
        try {
            initNavigationBar();
            // Loaded only once per fragment. A later call, for example from loadFromHistory with
            // another guideline id, keeps the list already loaded.
            if (abbrHashList == null) {
                abbrHashList = Constants
                        .initAbbrList(vGuidelineId);
            }
            TreeView<ContentNode> treeView;
            if (vViewMode == VIEW_MODE_ILAND_VIEW) {
                treeView = new TreeView<>();
                ContentNode node = new ContentNode("1.0.0.0", vTitle, vSpecificHtmlPage, vWebserviceUrl, false, null);
                treeView.addChild(node);
                currentNode = node;
            } else {
                treeView = populateTreeView
                        .populateTreeView(vViewType, vGuidelineId, vSubType);
                // Worked case: a fragment made by newInstanceForRawWithId has an id but no tree
                // number. The id is looked up in the id-to-number map of the tree for the current
                // sub type. If it is not there, the content TOC tree is built and searched
                // instead; if it is still not found, currentNode stays null and no pages are set.
                if (vNumTree == null && vId != null) {
                    vNumTree = FachInfoTocBehavior.extractIdNumTreeHashMap(treeView.getRootNode()).get(vId);
                    if (vNumTree == null) {
                        treeView = populateTreeView.populateTreeView(vViewType, vGuidelineId, TOC_TYPE_CONTENT);
                        vNumTree = FachInfoTocBehavior.extractIdNumTreeHashMap(treeView.getRootNode()).get(vId);
                    }
                }

                // getNode throws NoNodeFoundException for an unknown number. The exception is
                // caught below, and the fragment is left without pages.
                if (vNumTree != null) {
                    currentNode = (ContentNode) treeView.getNode(vNumTree);
                }
                // The bar colors come from the guideline's TOC design, so pages of one guideline
                // share its color scheme.
                GuidelineTOCItemDesign tocInfo = new GuidelineTOCItemDesign(vGuidelineId);
                navigationBar.setColors(tocInfo.getNavigationBarColorsArrayList());
            }
            // With no current node there is nothing to show; the pager keeps no adapter and the
            // fragment stays blank.
            if (currentNode != null) {
                new ContentNavigator<>(currentNode);

                // The pager pages every leaf of the whole tree, not only the current branch, so
                // swiping can cross into other sections. pageIndex is -1 if currentNode is not a
                // leaf, and ViewPager then moves to its first page.
                nodeList = ContentNavigator.getAllLeafNode(treeView.getRootNode());

                final int pageIndex = nodeList.indexOf(currentNode);
                navigationBar.setContentNode(currentNode);
                // Sets the handler again from the activity, the same object onAttach stored, after
                // the node is known.
                navigationBar
                        .setNotesBookmarkHandler((com.brimemex.content_view.ContentView.NoteBookmarkInteface) getActivity());
                navigationBar.setNavigationBarHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                navigationBar.setPageNavigation(true);
                navigationBar.setRelativeButtonScheme(true);
                navigationBar.setRelativeTitleScheme(true);
                navigationBar.setRelativeButtonSchemeForTopBar(true);
                // Stand-alone pages skip commit, so the bar keeps the state initNavigationBar gave
                // it.
                if (vViewMode != VIEW_MODE_ILAND_VIEW) {
                    navigationBar.commit();
                }

                // A stand-alone page whose node id holds "http" needs remote data before its pages
                // are built. The other cases build the pages at once in the else branch below.
                if (currentNode.getId() != null && vViewMode == VIEW_MODE_ILAND_VIEW && currentNode.getId().contains("http")) {

                    // Offline: shows the connection message, turns the email send button off,
                    // redraws the top bar, and builds no pages.
                    if (!new NetworkManager(getActivity()).isConnectedToInternet()) {
                        Constants.showOkButtonText(commonStringBehavior.getInternetConnErrorMsg());
                        vEmail = false;
                        setDrawConfig();
                    } else {
                        // Online: the send button is turned on and the top bar redrawn before the
                        // request starts, so the button is there when the page loads.
                        vEmail = true;
                        setDrawConfig();
                        final ProgressDialog dialog = Constants.showProgressBar(getActivity(), null, commonStringBehavior.getPleaseWaitMsg());
                        dialog.show();
                        dialog.setCancelable(true);
                        // The Handler is created on this thread, so onReceiveResult runs on the UI
                        // thread, where the dialog and the pager may be touched. The node id is
                        // the request address.
                        WebserviceConsumerService.startRESTAction(getActivity(), new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode,
                                                           Bundle resultData) {
                                // The data is written only for RESULT_OK with a result bundle. On any
                                // other result the pages are still built from the files already on
                                // disk.
                                if (resultCode == WebserviceConsumerService.RESULT_OK) {
                                    if (resultData != null) {
                                        String json = resultData.getString(WebserviceConsumerService.RESULT_JSON);
                                        try {
                                            // Worked example: a result whose "algorithms" value is
                                            // [1,2] becomes the script line var text = [1,2];
                                            // which is written to Interactives/array.js for the
                                            // page's scripts to read.
                                            String algoData = new JSONObject(json).getString("algorithms");

                                            File file = new File(Constants.getHtmlFilePhysicalPath() + ("/Interactives/array.js"));

                                            algoData = "var text = " + algoData + ";";

                                            LogCatManager.printLog("BIG ALGO:" + algoData);
                                            if (!file.exists()) {
                                                file.createNewFile();
                                            }
                                            // FileWriter without append empties the file first, so
                                            // each successful fetch replaces the earlier data.
                                            FileWriter fw = new FileWriter(file.getAbsoluteFile());
                                            BufferedWriter bw = new BufferedWriter(fw);
                                            bw.write(algoData, 0, algoData.length());
                                            bw.close();

                                            // Records that the data file has been written at least
                                            // once.
                                            temporaryDataManager.connectDB();
                                            temporaryDataManager.setBoolean(SHARED_PREF_ALGO_LOADED, true);
                                            temporaryDataManager.closeDB();

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                // Runs for every result code. The pager is built with the
                                // stand-alone view mode instead of the sub type.
                                dialog.dismiss();
                                contentWebviewPager = new ContentWebviewPager(getActivity(),
                                        nodeList, new CustomWebviewClient(),
                                        vGuidelineId, vSpecificHtmlPage,
                                        vLoadHtmlData, loadHtmlDataListener, new JSInterface(), VIEW_MODE_ILAND_VIEW);
                                pagerWebview.setAdapter(contentWebviewPager);
                                // Posted so that the adapter's pages exist before the current item
                                // is set; the smooth scroll then fires onPageSelected.
                                pagerWebview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pagerWebview.setCurrentItem(pageIndex, true);
                                    }
                                });
                            }
                        }, currentNode.getId(), null);
                    }
                } else {
                    // Tree-based and offline-free stand-alone pages: the adapter gets the sub
                    // type. The current item is set later in the same posted way.
                    contentWebviewPager = new ContentWebviewPager(getActivity(),
                            nodeList, new CustomWebviewClient(), vGuidelineId,
                            vSpecificHtmlPage, vLoadHtmlData,
                            loadHtmlDataListener, new JSInterface(), vSubType);
                    pagerWebview.setAdapter(contentWebviewPager);
                    pagerWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            pagerWebview.setCurrentItem(pageIndex, true);
                        }
                    });
                }
            }
        } catch (NoNodeFoundException | ResourceNotFoundOrCorruptException e) {
            // Any missing node or resource is logged, and the fragment shows no pages.
            e.printStackTrace();
        }

    }

    /**
     * Slides the bar titles in from the right after a forward page change. Each view gets its own
     * animation object, so the views animate independently.
     */
    private void animateToLeft(ArrayList<View> v) {
        for (View v1 : v) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.anim_slide_right_to_left);
            v1.startAnimation(anim);
        }
    }

    /**
     * Mirror of animateToLeft, used after a backward page change or a reselect of the same
     * position.
     */
    private void animateToRight(ArrayList<View> v) {
        for (View v1 : v) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.anim_slide_left_to_right);
            v1.startAnimation(anim);
        }
    }

    /**
     * Builds the top bar into its container, or hides the container when the bar is switched off.
     * The bar gets the send button only while vEmail is true, which is why setInitConfig calls
     * this again after changing vEmail. It also redoes the note pad setup each time.
     */
    @Override
    public void setDrawConfig() {

        if (vShowTopNavigationBar) {
            NavigationBarFragment navigationBarFragment;
            if (vEmail)
                navigationBarFragment = new NavigationBarFragment(behavior, vTitle, prepareSendPdfButton());
            else
                navigationBarFragment = new NavigationBarFragment(behavior, vTitle);
            navigationBarFragment.onCreateView(getActivity(),
                    navigationBarContainer);
        } else {
            navigationBarContainer.setVisibility(View.GONE);

        }
        prepareNotesView();
    }

    /**
     * A 40 by 40 dp image button. A tap asks the page's script to send the result, and only on a
     * stand-alone page with email on.
     */
    private View prepareSendPdfButton() {
        ImageView imageView = new ImageView(getActivity());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Constants.dpToPx(40), Constants.dpToPx(40));
        imageView.setLayoutParams(param);
        bitmapsHolder.setBitmap(
                imageView,
                Constants.getHtmlViewImagesPath()
                        + "/" + behavior.getEmailButtonImage());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateAndSendPdfForStiko();
            }
        });
        return imageView;
    }

    /**
     * Loads the note pad images and wires its three buttons: save, keyboard toggle and delete.
     * This runs on every setDrawConfig call, and each call replaces the earlier listeners.
     */
    private void prepareNotesView() {
        NotesBehavior noteBehavior = NotesBehavior
                .getInstance();
        String notePath = Constants.getNotesViewImagesPath() + "/";
        bitmapsHolder.setBitmap(imgSaveNote,
                notePath + noteBehavior.getSaveNoteButtonImage());
        // The pad background is set only when the layout has that view.
        if (noteView != null)
            bitmapsHolder
                    .setBitmapWithoutBound(
                            noteView,
                            Constants.getNotesViewImagesPath() + "/"
                                    + NotesBehavior
                                    .getInstance()
                                    .getNotePadeBgImage());

        imgSaveNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A blank editor means the user wants no note. A confirmation dialog appears, and
                // only its positive button deletes the stored note, refreshes the bar's note icon
                // and closes the pad.
                if (edittextNote.getText().toString().trim().equals("")) {
                    CommonStringBehavior notesBeh = CommonStringBehavior
                            .getInstance();
                    MessageAlertDialog dialog = new MessageAlertDialog("",
                            new Callback() {
                                @Override
                                public Object callback(Object... params) {
                                    noteBookmarkHandler
                                            .deleteNote(
                                                    currentNode
                                                            .getHtmlPage(),
                                                    vGuidelineId,
                                                    String.valueOf(TOC_TYPE_CONTENT),
                                                    Constants.LANGUAGE_NAME);
                                    navigationBar
                                            .updateNoteBookmarkView();
                                    hideNoteFrame();
                                    return null;
                                }
                            });
                    dialog.setNegativeButton(true);
                    dialog.setTitle(noteBehavior
                            .getEmptyNoteMessage());
                    dialog.setPositiveButtonText(notesBeh.getOkButtonTitle());
                    dialog.show(getActivity()
                            .getSupportFragmentManager(), "tag2");
                } else {
                    saveNote();
                }

            }
        });
        bitmapsHolder
                .setBitmap(imgHideKeyboard, notePath
                        + noteBehavior.getKeyboardHideButtonImage());
        // A per-listener toggle that assumes the keyboard is up at first, since showNoteFrame
        // opens it. Each tap then hides or shows it in turn.
        imgHideKeyboard.setOnClickListener(new View.OnClickListener() {
            boolean isKeyboardShowning = true;

            @Override
            public void onClick(View v) {
                if (isKeyboardShowning) {
                    Constants.hideKeyboard();
                } else {
                    Constants.showKeyboard(getActivity());
                }
                isKeyboardShowning = !isKeyboardShowning;
            }
        });

        // The delete image is taken from the HTML view images folder when that file exists, and
        // otherwise from the notes images folder.
        if (new File(Constants.getHtmlViewImagesPath()
                + "/" + noteBehavior
                .getDeleteNotePadImage()).exists())
            bitmapsHolder
                    .setBitmap(
                            imgDeleteNote,
                            Constants
                                    .getHtmlViewImagesPath()
                                    + "/"
                                    + noteBehavior
                                    .getDeleteNotePadImage());
        else
            bitmapsHolder
                    .setBitmap(
                            imgDeleteNote,
                            notePath
                                    + noteBehavior
                                    .getDeleteNotePadImage());
        imgDeleteNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // noteText is non-blank only when a stored note was loaded as the pad opened, so
                // only then is there something to delete. Otherwise the pad just closes.
                if (!noteText.trim().equals("")) {
                    noteBookmarkHandler
                            .deleteNote(
                                    currentNode.getHtmlPage(),
                                    vGuidelineId,
                                    String.valueOf(TOC_TYPE_CONTENT),
                                    Constants.LANGUAGE_NAME);
                    navigationBar.updateNoteBookmarkView();
                    hideNoteFrame();
                } else {
                    hideNoteFrame();
                }

            }
        });

    }

    /**
     * Stores the note only when it is non-blank and differs from the text loaded on opening. For
     * example, with a stored note "abc", pressing save with "abc" still in the editor just closes
     * the pad.
     */
    private void saveNote() {
        if (!edittextNote.getText().toString().trim().equals("")
                && !noteText.equals(edittextNote.getText().toString())) {
            noteBookmarkHandler
                    .addNote(
                            currentNode.getHtmlPage(),
                            currentNode.getNameTree(),
                            edittextNote.getText().toString(),
                            vGuidelineId,
                            String.valueOf(TOC_TYPE_CONTENT),
                            Constants.LANGUAGE_NAME);
            // The bar's note icon is refreshed after the store call, so it shows the page as
            // noted.
            hideNoteFrame();
            navigationBar.updateNoteBookmarkView();
            Constants.hideKeyboard();
        } else {
            hideNoteFrame();
            Constants.hideKeyboard();
        }

    }

    /**
     * True only until the first page selection. That selection comes from the initial
     * setCurrentItem, not from the user, so it is not saved to history.
     */
    private boolean firstPageOpen;

    /**
     * Wires the pager so that each page change moves the bar, currentNode, the history and the
     * popup state along with it.
     */
    @Override
    public void setEvents() {
        navigationBar.setNavigationBarEventListener(this);
        pagerWebview
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Position p always maps to nodeList.get(p), the same list the adapter was
                        // built from.
                        navigationBar.setContentNode(nodeList.get(position));
                        if (vViewMode != VIEW_MODE_ILAND_VIEW) {
                            navigationBar.commit();
                        }
                        // Moving from position 2 to 3 slides the titles left; moving from 3 to 2
                        // slides them right.
                        if (lastPosition < position) {
                            animateToLeft(navigationBar.getTextViews());
                        } else {
                            animateToRight(navigationBar.getTextViews());
                        }
                        lastPosition = position;
                        currentNode = nodeList.get(position);
                        // Each page reached after the first is saved to history, so going back
                        // through history retraces the pages that were swiped.
                        if (!firstPageOpen) {
                            saveInHistory();
                        }
                        firstPageOpen = false;
                        prepareDataNode();
                        resetAbbreviationState();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        // Tapping the abbreviation popup closes it.
        abbrTost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAbbreviationState();
            }
        });
        navigationBar.setNavigationBarEventListener(this);
    }

    /**
     * Goes to the previous page. For a leaf node this is simply the pager position minus 1, for
     * example 5 becomes 4. For a section node it is the previous sibling, or that sibling's last
     * child when the sibling is itself a section. If there is no previous sibling,
     * FirstChildReached is logged and the pager stays.
     */
    @Override
    public void onBackClickListener(TreeViewNode node, NavigationBar navBar) {
        int currentItem = pagerWebview.getCurrentItem();

        try {
            int position = currentItem - 1;
            if (!node.isLeaf()) {
                if (!node.previousSibling().isLeaf()) {
                    try {
                        position = nodeList.indexOf(node.previousSibling()
                                .getLastChild());
                    } catch (FirstChildReached e) {
                        e.printStackTrace();
                    }
                }
                else {
                    position = nodeList.indexOf(node
                            .previousSibling());
                }
            }
            // A node missing from nodeList gives -1, and position 0 minus 1 is also -1; both leave
            // the pager where it is.
            if (position >= 0) {
                pagerWebview.setCurrentItem(position, true);
            }
        } catch (FirstChildReached e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to the next page. For a leaf this is the pager position plus 1. For a section node it
     * is the next sibling, or that sibling's first child when the sibling is a section. If there
     * is no next sibling, LastChildReached is logged and the pager stays.
     */
    @Override
    public void onNextClickListener(TreeViewNode node, NavigationBar navBar) {
        int currentItem = pagerWebview.getCurrentItem();
        try {
            int position = currentItem + 1;
            if (!node.isLeaf()) {
                if (!node.nextSibling().isLeaf()) {
                    try {
                        position = nodeList
                                .indexOf(node.nextSibling().getFirstChild());
                    } catch (LastChildReached e1) {
                        e1.printStackTrace();
                    }
                } else {
                    position = nodeList.indexOf(node.nextSibling());
                }
            }

            // A target outside the page list (-1) leaves the pager where it is.
            if (position >= 0 && position <= nodeList.size()) {
                pagerWebview.setCurrentItem(position, true);
            }
        } catch (LastChildReached e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands code 0 to the host activity, which decides what home opens.
     */
    @Override
    public void onHomeClickListener(TreeViewNode node, NavigationBar navBar) {
        loadFragment.onLoadFragment(0);
    }

    @Override
    public void onNavigationBarClickListener(TreeViewNode node,
                                             NavigationBar navBar) {
    }

    @Override
    public void onFlipPdfClickListener(TreeViewNode node,
                                       NavigationButton flipButton) {
    }

    @Override
    public void onGlossarClickListener(TreeViewNode node, NavigationBar navBar) {
    }

    @Override
    public void onSendEmailClickListener(TreeViewNode node, NavigationBar navBar) {
    }

    @Override
    public void onPFLitchClickListener(TreeViewNode node, NavigationBar navBar) {
    }

    /**
     * The WebView that most recently finished loading, set in onPageFinished. Script calls for the
     * send button go to it.
     */
    private WebView currentWebView;

    /**
     * Runs only on a stand-alone page with email on. It calls the page's sendVaccinationResult
     * script in the last-finished WebView.
     */
    private void generateAndSendPdfForStiko() {
        if (vViewMode == VIEW_MODE_ILAND_VIEW) {
            if (vEmail) {
                currentWebView.loadUrl("javascript:sendVaccinationResult()");
            }
        }
    }


    /**
     * Handles every link tapped in a page. shouldOverrideUrlLoading returns true on every path, so
     * the WebView never follows a link by itself; each link either reloads the page, opens a popup
     * or dialog, starts another app, or asks the host for a new fragment. The branches are tested
     * in order, so a URL matching two prefixes takes the first one.
     */
    class CustomWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // The last path segment. For example, a link ending in /abbr_x gives abbr_x, which the
            // same-page and abbreviation tests below use.
            final String newHtmlPage = url.substring(url.lastIndexOf("/") + 1);
            // Everything after "popup_" is URL-decoded and sent to the host with code 1017. For
            // example, popup_Hello%20World gives "Hello World".
            if(url.contains("popup_")) {
                try {
                    String message = URLDecoder.decode(url.substring(url.indexOf("popup_") + 6), "UTF-8");
                    loadFragment.onLoadFragment(1017, message);
                } catch (UnsupportedEncodingException e) {
                    LogCatManager.printLog(e);
                }
            }
            else if (newHtmlPage.startsWith("calenderAlert_")) {
                // The whole segment is decoded first and then cut after the prefix, so a segment
                // calenderAlert_Due%20today shows "Due today" in a white toast at the last touch
                // height.
                String prefix = "calenderAlert_";
                try {
                    String alertMsg = URLDecoder.decode(newHtmlPage, "UTF-8");
                    alertMsg = alertMsg.substring(alertMsg.indexOf(prefix) + prefix.length());
                    abbrTost.setBackgroundColor(Color.WHITE);
                    abbrTost.setTextColor(Color.BLACK);
                    abbrTost.show(alertMsg, (int) yTouch);
                    abbrPopupState = true;
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

            } else {
                // Not exclusive: after this, the URL still goes through the same-page and link
                // checks below. The number starts 4 characters after "tel", past the colon, and is
                // sent to the host only when a SIM is active.
                if (url.startsWith("tel")) {
                    String no = url.substring(url.indexOf("tel") + 4);
                    if (Constants.isSimActive(getActivity())) {
                        String uri = "tel:" + no.trim();
                        loadFragment.onLoadFragment(30002, uri);
                    } else {
                        Constants.showOkButtonText("Please insert valid sim and try again", (AppCompatActivity) getActivity());
                    }
                }
                // A tap on the page already shown, for a local file, reloads that page instead of
                // jumping. This is skipped when the previous URL was an abbreviation link, so that
                // an abbreviation tap is not followed by a reload. prevUrl is left unchanged in
                // this case.
                if (prevUrl.substring(prevUrl.lastIndexOf("/") + 1).equals(newHtmlPage) && url.contains("file:") && !prevUrl.contains(behavior.getAbbreviationPrefix())) {
                    view.reload();
                } else {
                    if ((url.contains("www.") || url.contains("http"))) {
                        ExternalLinkBehavior external = ExternalLinkBehavior
                                .getInstance();
                        MessageAlertDialog dialog = new MessageAlertDialog(
                                external.getMessage(), new Callback() {

                            @Override
                            public Object callback(Object... params) {
                                googleAnalytics.catchOnClickEvent("Content view", "External link clicked", url, null);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // An address with "www." opens from there over http, any other
                                // as it is.
                                intent.setData(Uri.parse(url.contains("www.") ? "http://"
                                        + url.substring(url.indexOf("www.")) : url));
                                startActivity(intent);
                                return null;
                            }
                        }, new Callback() {

                            @Override
                            public Object callback(Object... params) {
                                return null;
                            }
                        });
                        dialog.setPositiveButtonText(external
                                .getPositiveButtonText());
                        dialog.setNegativeButtonText(external
                                .getNegativeButtonText());
                        if (!new NetworkManager(getActivity())
                                .isConnectedToInternet()) {
                            Constants.showOkButtonText(CommonStringBehavior
                                    .getInstance().getInternetConnErrorMsg());
                        } else {
                            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(),
                                    "externalLink1", true);
                        }
                    } else if (url.contains("call_") && !url.contains("wordToRecall_")) {
                        // "wordToRecall_" holds "call_" too; it has its own branch below.
                        // The text after "call_" is shown as the number in the confirmation
                        // dialog.
                        String phoneNo = url.substring(url.indexOf("call_") + 5);
                        // Shows the number in a confirmation dialog before any call is placed.
                        setAlertForCall(phoneNo);
                    } else if (url.contains("wordToRecall_")) {
                        // The rest of the link is not used; the dialog always opens the same way.
                        FragmentManager fragmentManager = getActivity()
                                .getSupportFragmentManager();
                        WordToRecallDialogFragment wordToRecallDialogFragment = new WordToRecallDialogFragment();
                        wordToRecallDialogFragment.show(
                                fragmentManager.beginTransaction(),
                                "Word to recall");
                    } else if (url.contains("mailto:")) { //to create a email
                        // intent data is appened with "##"
                        // ie "mailto:address##subject##text"
                        String emailData = url.substring(url.indexOf("mailto:") + 7);
                        // Fields are filled by how many "##" parts exist. For example, a##b sets
                        // recipient a and subject b with no body text, and a third part becomes
                        // the body after HTML parsing.
                        Intent emailIntent = new Intent(
                                Intent.ACTION_SEND);
                        String[] arrayOfData = (emailData).split("##");
                        if (arrayOfData.length >= 1) {
                            emailIntent.putExtra(
                                    Intent.EXTRA_EMAIL,
                                    new String[]{arrayOfData[0]});
                        }
                        if (arrayOfData.length >= 2) {
                            emailIntent.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    arrayOfData[1]);
                        }
                        if (arrayOfData.length >= 3) {
                            emailIntent
                                    .putExtra(
                                            Intent.EXTRA_TEXT,
                                            Html.fromHtml(arrayOfData[2]));
                        }
                        emailIntent.setType("text/plain");
                        startActivity(emailIntent);
                    } else if (url
                            .contains(behavior.getGuidelinePrefix())) {
                        // The page name is the text after the last guideline prefix, and it opens
                        // in the single TOC guideline's content.
                        String htmlPage = url.substring(url
                                .lastIndexOf(behavior
                                        .getGuidelinePrefix())
                                + behavior.getGuidelinePrefix()
                                .length());
                        jumpToContentPage(htmlPage);
                    } else if (url.contains(behavior
                            .getReferencePrefix())) {
                        // The page name is the text after the last "ref_".
                        String htmlPage = url.substring(url
                                .lastIndexOf("ref_") + 4);
                        jumpToContentPage(htmlPage);
                    } else if (url
                            .contains(ToolsViewBehaviour
                                    .getInstance(getActivity())
                                    .getInteractivePrefix())) {
                        // The substring starts at "interactive_", so the prefix stays in the name
                        // passed to jumpToInterative.
                        String htmlPage = url.substring(url
                                .lastIndexOf("interactive_"));
                        jumpToInterative(htmlPage);
                    } else if (url.contains(behavior
                            .getFlipviewPrefix())) {
                        // Acts only when the bar shows a flip button, and forwards to
                        // onFlipPdfClickListener.
                        if (navigationBar.isFlipPdfVisible()) {
                            onFlipPdfClickListener(vCurrentNode,
                                    navigationBar.getFlipButton());
                        }
                    } else if (url.substring(url.lastIndexOf("/") + 1).matches("[\\d]+[(%E2%80%93)-,]?(.*)")) {
                        // The regex accepts any last segment that starts with a digit, since its
                        // middle class is optional and (.*) takes the rest. Spaces are removed and
                        // the first number before any separator is kept: 12,14 gives id 12, and
                        // 3-5 gives 3. The guideline's literature page then opens, and
                        // onPageFinished scrolls to that reference.
                        String htmlPage = homeScreenDatabaseHandler.getGuidelineItemFromID(vGuidelineId).getLiteraturePage();
                        id = url.substring(url.lastIndexOf("/") + 1).replace(" ", "").split("%E2%80%93")[0].split("%E2%80%94")[0].split("-")[0].split(",")[0];
                        jumpToContentPage(htmlPage);
                    } else if (newHtmlPage.contains(behavior
                            .getAbbreviationPrefix())) {
                        // The abbreviation name follows the prefix. A known name shows its text in
                        // the popup at the top and returns at once, so prevUrl keeps the page URL.
                        // An unknown name does nothing except update prevUrl.
                        String abbr = newHtmlPage.substring(newHtmlPage.indexOf(behavior
                                .getAbbreviationPrefix())
                                + behavior.getAbbreviationPrefix()
                                .length());
                        // Association apps that have no list under the guideline id try a second
                        // list under the id with "1" appended.
                        if (abbrHashList == null && AppCommonUI.getInstance().getGeneralInformation().isAssociationApp()) {
                            abbrHashList = Constants.initAbbrList(vGuidelineId + "1");
                        }
                        if (abbrHashList != null) {
                            String abbrText = abbrHashList.get(abbr);
                            if (abbrText != null) {
                                abbrTost.show(abbrText, 0);
                                abbrPopupState = true;
                                return true;
                            }
                        }
                    } else if (newHtmlPage.contains("open_pdf")) {
                        // The PDF is named from the current node's id.
                        File pdf = null;
                        // "4" is tested before "2", so an id containing both takes the Ratgeber
                        // path. An id containing neither leaves pdf null, and nothing opens.
                        if (vGuidelineId.contains("4")) {
                            pdf = new File(Constants.getRatgeberPDFFilePath(currentNode.getId()));
                        } else if (vGuidelineId.contains("2")) {
                            pdf = new File(Constants.getFachInfoPDFFilePath(currentNode.getId()));
                        }

                        if (pdf != null) {

                            // The file is always downloaded, so a network connection is required;
                            // offline only a message is shown.
                            if (!new NetworkManager(getActivity()).isConnectedToInternet()) {
                                Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg());
                            } else {
                                final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                if (vGuidelineId.contains("4")) {
                                    pdfIntent.setDataAndType(FileContentProvider.uriFor(Constants.getRatgeberPDFFilePath(currentNode.getId())), "application/pdf");
                                } else if (vGuidelineId.contains("2")) {
                                    pdfIntent.setDataAndType(Uri.parse("content://" + getActivity().getPackageName() + ".FileContentProvider" + pdf.getAbsolutePath()), "application/pdf");
                                }

                                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier
                                // PendingIntent with the same request code (immutable, as SDK 31+
                                // requires a mutability flag). Only the latest
                                // download's open target stays valid.
                                final BackgroundDownloadAllowerDialog backgroundDialog = new BackgroundDownloadAllowerDialog(getActivity(), commonStringBehavior.getDownloadingPdfMsg(), commonStringBehavior.getPleaseWaitMsg(), commonStringBehavior.getTapToOpenPdfMsg(), PendingIntent.getActivity(getActivity(), 1, pdfIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                                // Only closes the dialog, so the download continues with progress
                                // shown in the background.
                                backgroundDialog.setPositiveButton("Download in background", null);
                                backgroundDialog.setNegativeButton(
                                        "Abbrechen", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // Sets the downloader's static stop flag, which
                                                // affects any download the service is running.
                                                FileDownloaderService.stopDownload = true;
                                            }
                                        });
                                backgroundDialog.show();
                                // Created on the UI thread, so progress and completion update the
                                // dialog there. When finished and not sent to the background, the
                                // downloaded path goes to the host with code 1009. A background
                                // download only closes the dialog.
                                ResultReceiver receiver = new ResultReceiver(new Handler()) {
                                    @Override
                                    protected void onReceiveResult(int resultCode,
                                                                   Bundle resultData) {
                                        if (resultCode == FileDownloaderService.RESULT_FINISHED) {
                                            if (loadFragment != null && !backgroundDialog.isBackground()) {
                                                String pdfFile = resultData.getString("targetFilePath");
                                                loadFragment.onLoadFragment(1009, pdfFile);
                                            }
                                            if (backgroundDialog != null) {
                                                backgroundDialog.dismiss();
                                            }
                                        } else if (resultCode == FileDownloaderService.RESULT_PROGRESS) {
                                            // For example, a progress value of 42 shows "42%
                                            // Completed." in the dialog, or moves the progress bar
                                            // if the dialog is in the background.
                                            int progress = resultData.getInt("downloadProgress");
                                            if (backgroundDialog != null) {
                                                if (backgroundDialog.isBackground()) {
                                                    backgroundDialog.setProgress(progress);
                                                } else {
                                                    backgroundDialog.setMessage((progress + "% Completed."));
                                                }
                                            }
                                        }
                                    }
                                };
                                // The same "4" and "2" tests pick which download link and fetch
                                // method are used.
                                if (vGuidelineId.contains("4")) {
                                    StikoWebserviceManager.fetchRatgeberPdfFile(RatgeberTocBehavior.getInstance().getPdfDownloadLink(), getActivity(), receiver, currentNode.getId());
                                } else if (vGuidelineId.contains("2")) {
                                    StikoWebserviceManager.fetchFachInfoPdfFile(FachInfoTocBehavior.getInstance().getPdfDownloadLink(), getActivity(), receiver, currentNode.getId());
                                }
                            }

                        } else if (pdf != null) {
                            loadFragment.onLoadFragment(1009, pdf.getAbsoluteFile());
                        }

                    } else {
                        // A segment such as abc_12.html matches: the text before the first
                        // underscore, abc, is looked up as a CMS id. vGuidelineId is switched to
                        // the product id found before the jump. A segment that matches no branch
                        // is ignored.
                        if (newHtmlPage.matches("[\\w\\d]+_[\\d\\w\\.]+")) {
                            String cmsId = newHtmlPage.substring(0, newHtmlPage.indexOf("_"));
                            vGuidelineId = GuidelinesInfoBehaviour.getInstance().getProductsIdByCMSID(cmsId);
                            jumpToContentPage(newHtmlPage);
                        } else {
                            return true;
                        }
                    }
                    // Marks the handled link, so a second tap on the same page reloads it.
                    prevUrl = url;
                }
            }
            return true;
        }

        /**
         * Runs after each page load, including neighbour pages the pager loads ahead. It applies
         * the pending highlight, the stand-alone data load, the font size and the pending
         * literature jump. prevUrl is set at the end, so the next link is compared with this page.
         */
        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);

            currentWebView = view;
            if (wordToHighlight != null) {
                // Highlights the word once and then clears it, so later loads do not repeat the
                // search.
                view.loadUrl("javascript:letSearch('" + wordToHighlight + "')");
                wordToHighlight = null;
            }
            if (vViewMode == VIEW_MODE_ILAND_VIEW && currentNode.getId() != null && currentNode.getId().contains("http")) {
                // The vaccination result is placed inside single quotes in the script call, so a
                // quote in that string would end the argument early.
                view.loadUrl("javascript:loadDataFile('','" + vVaccinationResult + "')");
            }
            // Text zoom is not applied to interactive pages.
            if (!currentNode.getHtmlPage().contains("interactive_")) {
                int fontSize = fontFeature.getNewFontSize();
                view.getSettings().setTextZoom(fontSize);
            }
            // id is set by a literature link. The script scroll waits one second so the page can
            // settle, then runs on the WebView's thread and clears id so later loads do not jump
            // again.
            if (id != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // wait needs the monitor of this Runnable, hence the synchronized block.
                        // Since nothing calls notify, it acts as a one-second delay.
                        synchronized (this) {
                            try {
                                wait(1000);
                            } catch (InterruptedException e) {
                                LogCatManager.printLog(e);
                            }
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:jump_literature_reference(" + id + ")");
                                    id = null;
                                }
                            });
                        }
                    }
                }).start();

            }
            prevUrl = url;
        }
    }

    /**
     * Confirms before calling. On a device without telephony a notice is shown instead.
     * ACTION_CALL dials directly and needs the CALL_PHONE permission.
     */
    private void setAlertForCall(final String phoneNo) {
        MessageAlertDialog dialog = new MessageAlertDialog(phoneNo,
                new Callback() {

                    @Override
                    public Object callback(Object... params) {
                        if (phoneNo.length() > 0 && phoneNo != null) {
                            TelephonyManager tm = (TelephonyManager) getActivity()
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                                setAlertForNoCallingFeature();
                                System.out.println("no calling functionality");
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + phoneNo));
                                startActivity(intent);
                            }
                        }
                        return null;
                    }
                }, new Callback() {

            @Override
            public Object callback(Object... params) {
                return null;
            }
        });
        dialog.setPositiveButtonText("Call");
        dialog.setNegativeButtonText("Cancel");
        dialog.show(getFragmentManager(), "externalLink");
    }

    /**
     * A notice dialog with a single OK button that only closes it.
     */
    private void setAlertForNoCallingFeature() {
        MessageAlertDialog dialog = new MessageAlertDialog(
                "our device do not have this feature", new Callback() {

            @Override
            public Object callback(Object... params) {

                return null;
            }
        });
        dialog.setPositiveButtonText("Ok");
        dialog.show(getFragmentManager(), "externalLink");
    }

    /**
     * Literature reference to scroll to after the next page load. The link handler sets it and
     * onPageFinished clears it.
     */
    private String id;

    /**
     * Jumps only when exactly one TOC guideline exists, by sending code 22 with that guideline's
     * id, the page and the content TOC type. With none or several, the link does nothing.
     */
    private void jumpToContentPage(String htmlPage) {
        if (homeScreenDatabaseHandler.getAllTOCGuidelines().size() == 1) {
            loadFragment.onLoadFragment(
                    22,
                    homeScreenDatabaseHandler.getAllTOCGuidelines().get(0)
                            .getGuidelineID(), htmlPage, TOC_TYPE_CONTENT);
        }

    }

    /**
     * A word to search for once the next page finishes loading. onPageFinished clears it after
     * use.
     */
    private String wordToHighlight;

    private void jumpToInterative(String numTree) {
        // As jumpToContentPage, in the single TOC guideline's tools.
        if (homeScreenDatabaseHandler.getAllTOCGuidelines().size() == 1) {
            loadFragment.onLoadFragment(22, homeScreenDatabaseHandler.getAllTOCGuidelines().get(0)
                    .getGuidelineID(), numTree, TOC_TYPE_TOOL);
        }
    }

    /**
     * Closes the popup only if one is open, and always clears the flag.
     */
    private void resetAbbreviationState() {
        if (abbrPopupState && abbrTost != null) {
            abbrTost.dismiss();
        }
        abbrPopupState = false;
    }

    /**
     * Needed before onCreate, and before loadFromHistory, whenever loadHtmlData is true; both
     * throw otherwise.
     */
    public void setLoadHtmlDataListener(
            LoadHtmlDataListener<ContentNode> loadHtmlDataListener) {
        this.loadHtmlDataListener = loadHtmlDataListener;
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type. It builds the tree for
     * a view type and guideline. setInitConfig passes the sub type, or TOC_TYPE_CONTENT on the
     * fallback search, as the extra parameter.
     */
    public interface PopulateTreeView<E extends TreeViewNode> {
        public TreeView<E> populateTreeView(int viewType,
                                            String guidelineId, Object... params);
    }

    /**
     * Supplies the HTML for a node when pages are built from data instead of files.
     */
    public interface LoadHtmlDataListener<E extends TreeViewNode> {
        public String getHtmlDataToLoadInWebView(E node);
    }

    /**
     * Reuses the fragment for a saved page: it copies the record into the fields and rebuilds the
     * pages. vId and requestFrom keep their current values. It throws like onCreate when
     * loadHtmlData is set without a listener.
     */
    public void loadFromHistory(NewContentViewHistoryDataNode dataNode) {
        if (dataNode != null) {
            vNumTree = dataNode.getNumTree();
            vGuidelineId = dataNode.getGuidelineId();
            vViewType = dataNode.getViewType();
            vSpecificHtmlPage = dataNode
                    .getSpecificHtmlPage();
            vTitle = dataNode.getTitle();
            vLoadHtmlData = dataNode.isLoadHtmlData();
            vSubType = dataNode.getSubType();
            vViewMode = dataNode.getViewMode();
            vWebserviceUrl = dataNode.getWebServiceUrl();
            vEmail = dataNode.isEmail();
            vShowTopNavigationBar = dataNode.isShowNavigation();
            if (vLoadHtmlData
                    && loadHtmlDataListener == null) {
                throw new RuntimeException(
                        "LoadHtmlData flag is true and LoadHtmlDataListener is not set. user setLoadHtmlDataListener() method to avaid this exception.");
            }
            setInitConfig();
        }
    }

    /**
     * The host activity must implement all four interfaces; a cast fails with ClassCastException
     * otherwise.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        noteBookmarkHandler = (com.brimemex.content_view.ContentView.NoteBookmarkInteface) activity;
        populateTreeView = (PopulateTreeView) activity;
        loadFragment = (OnLoadFragment) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    /**
     * Key under which the data file flag is stored after a successful fetch.
     */
    private static final String SHARED_PREF_ALGO_LOADED = "vaccinationAlgoLoaded";

    /**
     * Takes the tree number and guideline from currentNode and the rest from the fields, so
     * currentNode must be set before it is called.
     */
    private void prepareDataNode() {
        dataNode = new NewContentViewHistoryDataNode(
                currentNode.getNumTree(),
                currentNode.getGuidelineId(), vViewType, vShowTopNavigationBar);
        dataNode.setEmail(vEmail);
        dataNode.setLoadHtmlData(vLoadHtmlData);
        dataNode.setSpecificHtmlPage(vSpecificHtmlPage);
        dataNode.setTitle(vTitle);
        dataNode.setWebServiceUrl(vWebserviceUrl);
        dataNode.setSubType(vSubType);
        dataNode.setViewMode(vViewMode);
        dataNode.setShowNavigation(vShowTopNavigationBar);
        dataNode.setRequestFrom(requestFrom);
    }

    /**
     * Wraps the record in a history entry of type 155 and passes it to the host. dataNode is
     * rebuilt first, so the entry always describes the page on screen.
     */
    @Override
    public void saveInHistory() {
        HistoryBase<NewContentViewHistoryDataNode> piece =
                new HistoryBase<>(155);
        prepareDataNode();
        piece.setDataNode(dataNode);
        historyListener.onSaveHistory(piece);
    }

    @Override
    public void onPause() {
        super.onPause();
        resetAbbreviationState();
        // A page whose node was not found has nothing to keep.
        if (currentNode != null) {
            prepareDataNode();
            saveInHistory();
        }
    }

    /**
     * Exposed to the page scripts through the pager adapter. Only methods annotated with
     * JavascriptInterface are callable from script.
     */
    public class JSInterface {


        /**
         * The page's script calls this with its result as JSON. It acts only on a stand-alone page
         * with email on, and offers a dialog with four callbacks: a PDF, an email content record,
         * plain email text, and a close action.
         */
        @JavascriptInterface
        public void saveVaccinationResult(final String json) {
            Log.i("CONTENT_VIEW", json);
            if (vViewMode == VIEW_MODE_ILAND_VIEW && vEmail) {
                // Script calls arrive on a WebView thread; the dialog is built and shown on the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ImpfcheckModuleBehavior pdfBehavior = ImpfcheckModuleBehavior.getInstance();
                        final PDFGenerateAlertDialog dialog = new PDFGenerateAlertDialog(getActivity());

                        dialog.setButtonCallbacks(
                                new Callback() {

                                    @Override
                                    public Object callback(Object[] params) {
                                        // PDF path: building the file and the client icon image is
                                        // file and image work, so it runs on a new thread, and
                                        // only the hand-off to the host returns to the UI thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A name that does not contain ".pdf" gets it
                                                // appended, so a file name of result becomes
                                                // temp/result.pdf under the temporary PDF path.
                                                if (pdfBehavior.getPdfFileName().contains(".pdf")) {
                                                    pdfFile = Constants.getTempPdfFilePath() + "/temp/" + pdfBehavior.getPdfFileName();
                                                } else {
                                                    pdfFile = Constants.getTempPdfFilePath() + "/temp/" + pdfBehavior.getPdfFileName() + ".pdf";
                                                }

                                                // Creates the temp folder if needed, so that the
                                                // generator can create the file.
                                                File file = new File(pdfFile).getParentFile();
                                                if (!file.exists()) {
                                                    file.mkdirs();
                                                }
                                                try {
                                                    ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
                                                    // The client icon is loaded synchronously and
                                                    // written as a full-quality PNG into memory, then
                                                    // wrapped as an iText image for the PDF header.
                                                    bitmapsHolder.loadBitmapSynchWithoutBound(
                                                            Constants.getCommonImagesPath() + "/" + appCommonUI.getDesignInformation().getClientIcon().getImage())
                                                            .getBitmap().compress(Bitmap.CompressFormat.PNG, 100, imageStream);
                                                    Image image = Image.getInstance(imageStream.toByteArray());
                                                    StikoInteractivePdfGEnerator generator = new StikoInteractivePdfGEnerator(pdfFile,
                                                            pdfBehavior.getPdfTitle(), pdfBehavior.getDateLabelText(), dialog.getInputText(), StikoInteractivePdfGEnerator.prepareInteractiveDataList(json), image);
                                                    // The PDF is complete only after closeDocument.
                                                    generator.closeDocument();
                                                } catch (BadElementException | IOException e) {
                                                    // A failed PDF build is logged, and nothing is
                                                    // handed on.
                                                    e.printStackTrace();
                                                    return;
                                                }
                                                // Hands the finished PDF path, and the result
                                                // heading, to the host with code 1028.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadFragment.onLoadFragment(1028, pdfFile, "", "", pdfBehavior.getInteractiveDataHeading(), "");

                                                    }
                                                });
                                            }
                                        }).start();
                                        return null;
                                    }
                                }, new Callback() {

                                    @Override
                                    public Object callback(Object[] params) {
                                        // Email path: builds the result as text from the same JSON
                                        // and the dialog's input, wraps it in an email content
                                        // record, and passes it to the host with code 1014.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                StikoInteractiveTextGenerator generator = new StikoInteractiveTextGenerator(
                                                        pdfBehavior.getPdfTitle(), pdfBehavior.getDateLabelText(), dialog.getInputText(), StikoInteractiveTextGenerator.prepareInteractiveDataList(json));
                                                final EmailContentDataNode emailContentDataNode =
                                                        new EmailContentDataNode(null, pdfBehavior.getInteractiveDataHeading(), generator.getEmailText(), new String[]{}, new String[]{}, false, false);
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadFragment.onLoadFragment(1014, emailContentDataNode);
                                                    }
                                                });
                                            }
                                        }).start();
                                        return null;
                                    }
                                }, new Callback() {
                                    @Override
                                    public Object callback(Object[] params) {
                                        // Builds the same text as the email path but hands only
                                        // the text string to the host, with code 1032.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final StikoInteractiveTextGenerator generator = new StikoInteractiveTextGenerator(
                                                        pdfBehavior.getPdfTitle(), pdfBehavior.getDateLabelText(), dialog.getInputText(), StikoInteractiveTextGenerator.prepareInteractiveDataList(json));


                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadFragment.onLoadFragment(1032, generator.getEmailText());
                                                    }
                                                });
                                            }
                                        }).start();
                                        return null;
                                    }
                                }, new Callback() {

                                    // Closes the dialog without producing anything.
                                    @Override
                                    public Object callback(Object... params) {
                                        dialog.dismiss();
                                        return true;
                                    }
                                });
                        dialog.show();
                    }
                });
            }
        }
    }
}
