/*
 * Shows the search options as check boxes that start from static fields, and copies the boxes back
 * into those fields only when the OK button is clicked. The statics outlive every dialog instance,
 * so other code can read them between dialogs and a new dialog reopens with the last accepted
 * choices. For the unfinished-levels option, initialize keeps a snapshot that onClick compares
 * against, so that one of the two refresh flags is cleared when this dialog toggled the option.
 */
package sskk.pixelrain.online;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import sskk.pixelrain.framework.R;

/**
 * Dialog used to choose the options of the online level search.
 */
public class SearchOptionDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
	/**
	 * Defaults search in author, title and description, with no exact match and no unfinished
	 * levels.
	 */
	public static boolean searchInAuthor = true, searchInTitle = true, searchInDescription = true, searchExactMatch = false, searchUnfinishedLevels = false;
	/**
	 * Value of searchUnfinishedLevels when the dialog was built, so onClick can tell whether this
	 * dialog changed it.
	 */
	private static boolean previousStateSearchUnfinishedLevels = false;
	/**
	 * searchUnfinishedLevels is the option to search unfinished levels.
	 * The two flags below tell whether a refresh happened since this option was checked,
	 * respectively since it was unchecked; they are reset when the option changes.
	 */
	public static boolean searchRefreshedSinceSearchUnfinishedLevelsChecked = true, searchRefreshedSinceSearchUnfinishedLevelsUnchecked = true;
	
	private CheckBox cbAuthor, cbTitle, cbDesc, cbExactMatch, cbUnratedLevels;
	
	public SearchOptionDialog(Context context)
	{
		super(context);
		initialize();
	}
	
	
	public void initialize()
	{
		// Cancelling with back closes the dialog without onClick, so the static options keep their
		// earlier values.
		setCancelable(true);
		setTitle(R.string.searchoptiondialog_title);
		setContentView(R.layout.state_search_option);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setLayout(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		
		cbAuthor = (CheckBox)findViewById(R.id.check_search_author);
		cbAuthor.setChecked(searchInAuthor);
		cbAuthor.setOnCheckedChangeListener(this);
		cbTitle = (CheckBox)findViewById(R.id.check_search_title);
		cbTitle.setChecked(searchInTitle);
		cbTitle.setOnCheckedChangeListener(this);
		cbDesc = (CheckBox)findViewById(R.id.check_search_desc);
		cbDesc.setChecked(searchInDescription);
		cbDesc.setOnCheckedChangeListener(this);
		cbExactMatch = (CheckBox)findViewById(R.id.check_search_exact);
		cbExactMatch.setChecked(searchExactMatch);
		cbExactMatch.setOnCheckedChangeListener(this);
		cbUnratedLevels = (CheckBox)findViewById(R.id.check_search_unratedlevels);
		cbUnratedLevels.setChecked(searchUnfinishedLevels);
		cbUnratedLevels.setOnCheckedChangeListener(this);
		previousStateSearchUnfinishedLevels = searchUnfinishedLevels;
		findViewById(R.id.button_ok).setOnClickListener(this);
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
	}


	public void onClick(View view) 
	{
		searchInAuthor = cbAuthor.isChecked();
		searchInTitle = cbTitle.isChecked();
		searchInDescription = cbDesc.isChecked();
		searchExactMatch = cbExactMatch.isChecked();
		searchUnfinishedLevels = cbUnratedLevels.isChecked();

		//checked
		if (searchUnfinishedLevels && searchRefreshedSinceSearchUnfinishedLevelsUnchecked && searchUnfinishedLevels != previousStateSearchUnfinishedLevels)
		{
			// Example: the option was unchecked when the dialog opened, is checked now and the
			// unchecked flag is still true, so the checked flag drops to false.
			searchRefreshedSinceSearchUnfinishedLevelsChecked = false;
		}
		
		//unchecked
		if (!searchUnfinishedLevels && searchRefreshedSinceSearchUnfinishedLevelsChecked && searchUnfinishedLevels != previousStateSearchUnfinishedLevels)
		{
			// Mirror case: the option was checked on opening, is unchecked now and the checked
			// flag is true, so the unchecked flag drops to false.
			searchRefreshedSinceSearchUnfinishedLevelsUnchecked = false;
		}
		

		this.dismiss();
	}

	

}
