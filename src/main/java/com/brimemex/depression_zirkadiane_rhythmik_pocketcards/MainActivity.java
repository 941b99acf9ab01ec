package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MessageDialog;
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
import com.brimemex.history.pieces.NewsContentHistoryData;
import com.brimemex.home_screen_pharma.PharmaHomeViewFragment;
import com.brimemex.infoview.how_to_use.HowToUseFragment;
import com.brimemex.infoview.how_to_use.user_guide_tutorial.UserGuideBehaviour;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.newstool.NewsDataBaseHandler;
import com.brimemex.newstool.NewsToolContentView;
import com.brimemex.newstool.NewsToolFragment;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.io.TemporaryDataManager;
import com.brimemex.viewBehavior.ButtonBehavior;

import java.util.ArrayList;

/**
 * The app's start and the host of every screen: it loads the configuration, shows the home
 * screen, opens the screen or action behind each code and keeps the history for Back.
 */
public class MainActivity extends AppCompatActivity implements OnSaveHistoryListener, OnLoadFragment,
		PharmaHomeViewFragment.HomeViewClick, NewsToolFragment.NewsClickInterface {

	private static final String DISCLAIMER_ACCEPTED = "disclaimerAccepted";
	/** The home target that opens a custom folder, named by its first extra. */
	public static final int CUSTOM_FOLDER = 1003;
	private final ArrayList<HistoryBase<?>> history = new ArrayList<HistoryBase<?>>();
	private HistoryBase<?> currentPiece;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Constants.init(this);
		} catch (Exception e) {
			throw new RuntimeException("The configuration cannot be read", e);
		}
		setContentView(R.layout.activity_main);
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
		if (!disclaimer.isEnable() || (!disclaimer.isRepeat() && store.getBoolean(DISCLAIMER_ACCEPTED)))
			return;
		MessageDialog content = disclaimer.getDialog();
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(content.getTitle());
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
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, content.getAcceptButtonText(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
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
		if (forward && current instanceof BaseFragment) {
			((BaseFragment) current).saveInHistory();
			if (currentPiece != null)
				history.add(currentPiece);
		}
		currentPiece = null;
		getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commitNow();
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
		if (history.isEmpty()) {
			super.onBackPressed();
			return;
		}
		Fragment screen = screenFromHistory(history.remove(history.size() - 1));
		if (screen != null)
			showScreen(screen, false);
	}

	private Fragment screenFromHistory(HistoryBase<?> piece) {
		switch (piece.getScreenCode()) {
			case 0:
				return new PharmaHomeViewFragment();
			case 149:
				FAQTocHistoryNode faq = (FAQTocHistoryNode) piece.getDataNode();
				return FAQTocView.newInstance(faq.getExpandedItem(), faq.getListType());
			case 151:
				FachInfoTocHistoryNode fachInfo = (FachInfoTocHistoryNode) piece.getDataNode();
				return FachInfoTocView.newInstance(fachInfo.getListType(), fachInfo.getExpandedItem());
			case 135:
				NewsContentHistoryData news = (NewsContentHistoryData) piece.getDataNode();
				if (!"0".equals(news.getNewsId()))
					return NewsToolContentView.newInstance(news.getNewsId(), news.getNewsType());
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
			case 114:
				return new LiefereFragment();
			case 129:
				return new HowToUseFragment();
			case 132:
				return new GlossarFragment();
			case 135:
				NewsToolFragment newsTool = new NewsToolFragment();
				Bundle args = new Bundle();
				args.putInt("newsType", Integer.parseInt(extras[0]));
				newsTool.setArguments(args);
				return newsTool;
			case 149:
				return FAQTocView.newInstance(-1, FAQTocView.LIST_TYPE_PATHOGEN);
			case 151:
				return FachInfoTocView.newInstance(FachInfoTocView.LIST_TYPE_TRADE_NAME, -1);
			default:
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
		new NewsDataBaseHandler(this).updateNewsReadStatus(node, currentType, true);
		showScreen(NewsToolContentView.newInstance(node, currentType), true);
	}

	@Override
	public void homeItemClicked(String moduleName, String link, String webserviceLink, String... extraParams) {
		if (Integer.parseInt(link) == CUSTOM_FOLDER) {
			CustomFolderViewDialogFragment.newInstance(extraParams[0]).show(getSupportFragmentManager(), "customFolder");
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
				history.clear();
				showScreen(new PharmaHomeViewFragment(), false);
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
				startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(
						Uri.parse(Constants.ASSET_URL + "video/" + UserGuideBehaviour.getInstance().getVideoName()), "video/mp4"));
				break;
			default:
				// 2 (search), 10 (settings) and the other codes whose screen the app does not hold
				LogCatManager.printLog("Code " + code + " is not handled");
		}
	}
}
