/*
 * Shows a named folder's items as a paged drag-and-drop grid inside a title-less dialog fragment.
 * The folder name travels through the fragment arguments, is read in onCreate, and init() uses it
 * to fetch the item list from the shared CustomFolderViewBehavior instance. onCreateView then runs
 * init, setDrawConfig, setInitConfig and setEvents in that order, because the later steps use the
 * list, grid and buttons that init assigns. Items are split into pages of twelve and handed, with
 * the five pager buttons, to the grid adapter.
 */
package com.brimemex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomFolderViewBehavior;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.home_screen_association.common.Item;
import com.brimemex.home_screen_association.common.Page;
import com.brimemex.user_account.InitMathodsInterface;

import java.util.ArrayList;

public class CustomFolderViewDialogFragment extends DialogFragment implements InitMathodsInterface,DragDropGrid.ClickMessenger{
	/**
	 * Argument key shared by newInstance and onCreate.
	 */
	private static final String ARG_PARAM_LIST_NAME = "listName";
    private static final String ARG_PARAM2 = "param2";

    private String listName;
    private PagedDragDropGrid gridView;
    private Button[] pagerButtons;
    private TextView textFolderName;
    private CustomFolderDialogGridAdapter adapter;
    private CustomFolderItemList list;

    /**
     * Passing the name through arguments rather than a field lets it survive when the system
     * recreates the fragment.
     */
    public static CustomFolderViewDialogFragment newInstance(String listName) {
    	CustomFolderViewDialogFragment fragment = new CustomFolderViewDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_LIST_NAME, listName);
        fragment.setArguments(args);
        return fragment;
    }
    public CustomFolderViewDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments listName stays null and is passed to getList as is.
        if (getArguments() != null) {
        	listName = getArguments().getString(ARG_PARAM_LIST_NAME);
        }
    }
    
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// The no-title feature has to be requested before the dialog's content is set, so it is
    	// done right after the dialog is created.
    	Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	LayoutInflater factory = getActivity().getLayoutInflater();
 		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    	View v = factory.inflate(R.layout.home_folder_android, container, false);
    	init(v);
    	setDrawConfig();
        setInitConfig();
        setEvents();
        return v;
    }

    @Override
    public void init(View v){
    	CustomFolderViewBehavior customFolderViewBehavior = CustomFolderViewBehavior.getInstance();
    	// Must run before setDrawConfig and prepareGridAdapter, which both read list.
    	list = customFolderViewBehavior.getList(listName);

    	gridView = (PagedDragDropGrid) v.findViewById(R.id.gridGLFolder);
		textFolderName = (TextView) v.findViewById(R.id.txtGLFolderName);
		// Exactly five page buttons are wired, and the adapter receives this array.
		pagerButtons = new Button[5];
		pagerButtons[0] = (Button) v.findViewById(R.id.btnGLPage_1);
		pagerButtons[1] = (Button) v.findViewById(R.id.btnGLPage_2);
		pagerButtons[2] = (Button) v.findViewById(R.id.btnGLPage_3);
		pagerButtons[3] = (Button) v.findViewById(R.id.btnGLPage_4);
		pagerButtons[4] = (Button) v.findViewById(R.id.btnGLPage_5);
		
		setGridHightWidth();
	   
	}
    
    private void setGridHightWidth(){
		LinearLayout.LayoutParams params;
		params=(LinearLayout.LayoutParams) gridView.getLayoutParams();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		// Grid height is fixed at 280 dp, for example 560 px at a 2x scale.
		params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280 , metrics);
		if(metrics.densityDpi < 320)
		params.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 325 , metrics);
		
		// The final width starts from the full screen width in pixels and is reduced by a
		// density-specific margin below.
		int width = metrics.widthPixels;
		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_MEDIUM:
			break;
		case DisplayMetrics.DENSITY_HIGH:
			// At high density (scale 1.5) 32 dp is 48 px, so a 480 px wide screen gives a 432 px
			// grid.
			width -=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32 , metrics);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			width -=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25 , metrics);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			width -=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20 , metrics);
			break;
			// Any other density, low included, replaces params with new ones of full screen width
			// and a fixed height of 556 px, dropping the 280 dp height.
			default:
				int height = 556;
				params = new LinearLayout.LayoutParams(width, height);
				break;
		}
		// Overrides any width set above, so the final width always comes from the switch.
		params.width = width;
		// In the default case params is a new object, so it is set on the grid.
		gridView.setLayoutParams(params);
    }

    @Override
    public void setDrawConfig() {
		list.getTitle().apply(textFolderName);
    }

    @Override
    public void setInitConfig() {
    	prepareGridAdapter();
    	gridView.setAdapter(adapter);
    }

    @Override
    public void setEvents() {}

    private void prepareGridAdapter() {
		int maxItemsperPage = 12;
		int pagerIndex = 0;
		ArrayList<CustomFolderItem> itemList = list.getList();
		ArrayList<Page> pages = new ArrayList<Page>();
		Page page = new Page();
		int j = 0;
		for (int i = 0; i < list.getList().size(); i++) {
			// A page is closed only when another item arrives, so 24 items give two full pages and
			// no empty third one, while 25 give 12, 12 and 1.
			if (j >= maxItemsperPage) {
				// current page is full: keep it and continue on a new one
				pages.add(pagerIndex++, page);
				page = new Page();
				j = 0;
			}
			CustomFolderItem item = itemList.get(i);
			// The item id is its index in itemList, and its image path joins the folder images
			// path, the density folder name and the item's image name.
			Item gridItem = new Item(i,
					Constants.getCustomFolderGridViewImagesPath() + "/"
							+ Constants.getDensityFolderName() + "/"
							+ item.getImage());
			page.addItem(gridItem);
			j++;
		}
		// The last page is always added, so an empty folder still yields one empty page.
		pages.add(pagerIndex, page);
		// The adapter receives both the pages and itemList, whose indices the item ids use.
		adapter = new CustomFolderDialogGridAdapter(getActivity(),pagerButtons,true,pages,itemList);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	@Override
	public void onItemClicked(String content,String id) {
		
	}



	@Override
	public void onParentClicked(int page) {
		
	}
	

}
