package com.brimemex.depression_zirkadiane_rhythmik_pocketcards;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.dialog.CustomDialog;
import com.brimemex.dialog.CustomFolderViewDialogFragment;
import com.brimemex.extra.disclaimer.DisclaimerBehavior;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.home_screen_pharma.PharmaHomeViewFragment;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.io.TemporaryDataManager;

import java.util.ArrayList;

/**
 * The app's start and the host of every screen: it loads the configuration, shows the home
 * screen, opens the screen or action behind each code and keeps the history for Back.
 */
public class MainActivity extends AppCompatActivity implements OnSaveHistoryListener, OnLoadFragment,
		PharmaHomeViewFragment.HomeViewClick {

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
			default:
				return screenForCode(piece.getScreenCode(), new String[0]);
		}
	}

	/**
	 * The screen with the given number, opened from a home button.
	 */
	private Fragment screenForCode(int code, String[] extras) {
		LogCatManager.printLog("No screen for code " + code);
		return null;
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
			default:
				// 2 (search) and the other codes whose screen the app does not hold
				LogCatManager.printLog("Code " + code + " is not handled");
		}
	}
}
