/*
 * Shows a full-screen, searchable list of online levels, loads result pages in the background as
 * the user scrolls, and starts the level the user picks. A search resets the counters and calls
 * getMoreLevelsIfPossible, which starts fetchNewLevels. That thread queries SearchHelper, stores
 * rows in tmpLevels under the instance lock and posts updateView, which moves them into the
 * adapter on the UI thread. Footer runnables show loading, error or no-result text. The static
 * previousConfig keeps list, scroll, keyword and counters between dialogs, and clicking a row
 * downloads that level asynchronously and switches to the game view.
 */
package sskk.pixelrain.online;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import sskk.lib.online.Request;
import sskk.lib.online.Response;
import sskk.lib.online.Server;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.network.DBStorage;
import sskk.pixelrain.network.Level;
import sskk.pixelrain.network.OnlineLevelInformation;
import sskk.pixelrain.network.OnlineManager;
import sskk.pixelrain.network.SearchHelper;
import sskk.pixelrain.opengl.views.game.GameView;
import sskk.pixelrain.opengl.views.game.SideBar;

public class SearchDialog extends Dialog implements AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Set by each new dialog and used as the lock shared by the fetch threads, updateView and
	 * startNewSearch.
	 */
	public static SearchDialog instance = null;
	
	/**
	 * Page size sent with every search; the offset sent with it is dlResults.
	 */
	private static final int NB_PER_PAGE = 20;
	
	private ListView listView;
	private SearchAdapter adapter;
	/**
	 * True while a page is being fetched, so scroll events arriving meanwhile start no second
	 * fetch.
	 */
	private boolean downloadInProgress;
	/**
	 * Cleared once all results are in or a fetch fails; only initialize or startNewSearch set it
	 * again, so scrolling stops asking the server.
	 */
	private boolean downloadAuthorization;
	/**
	 * Footer row under the list that carries the loading, error and no-result messages.
	 */
	private TextView progressText;
	
	/**
	 * Needed to pass levels from search thread to UI Thread
	 * tmpLevels is the list containing the new levels once a search has been done.
	 * Although levels is the list used in the adapter (to display the results to the user)
	 */
	private ArrayList<SearchItem> tmpLevels = null;
	/**
	 * Also the adapter's backing list: adapter.add appends here, so its size is the number of rows
	 * shown.
	 */
	private ArrayList<SearchItem> levels = null;
	
	/**
	 * Server's total hit count, -1 until the first successful page of a search reports it.
	 */
	private int totalNumberResults = -1;
	/**
	 * Server offset for the next page: it counts every row received, including rows the unfinished
	 * filter dropped, so it can exceed levels.size().
	 */
	private int dlResults = 0;
	
	/**
	 * Represent which thread is doing the inner loop fetching loop in order to display
	 * all the unfinished levels available
	 */
	private Thread dlThread = null;
	
	private ProgressDialog progressDialog = null;
	
	private EditText keywordInput = null;
	/**
	 * Keyword of the running search, read by the fetch thread; it changes only in startNewSearch
	 * or on restore, not while typing.
	 */
	private CharSequence currentKeyword = "";
	
	/**
	 * Rows left below the visible window at the last scroll, read by the fetch thread to decide
	 * whether to chain another page.
	 */
	private int onScrollRemaining = 0;
	
	/**
	 * Snapshot of a dialog's results, scroll position, keyword and counters, made on dismiss and
	 * read by the next dialog's initialize.
	 */
	public class StateConfig {
		public ArrayList<SearchItem> levels;
		public int scrollPosIndex;
		public int scrollPosTop;
		public CharSequence keyword;
		public int totalCount;
		public int dlRes;

		private StateConfig() {
		}
	}
	/**
	 * Static, so it outlives the dialog; null until the first dismiss, which makes initialize
	 * start with an empty list.
	 */
	public static StateConfig previousConfig;
	
	public SearchDialog(Activity context) {
		super(context);
		this.context = context;
		dialog = this;
		// instance is set before initialize because the fetch threads and updateView lock on it.
		instance = this;
		
		initialize();
	}

	@Override
	public void show() {
		super.show();
		// Rendering stays paused while the dialog covers the game; dismiss resumes it.
		PixelRainActivity.pauseRendering = true;
	}
	
	@Override
	public void dismiss() {
		// Every dismissal, including the one made when a level starts, stores the state the next
		// dialog restores.
		saveCurrentConfig();
		PixelRainActivity.pauseRendering = false;
		super.dismiss();
	}

	/*
	 * Dialog
	 */
	@SuppressWarnings("deprecation")
	public void initialize() {
		downloadInProgress = false;
		downloadAuthorization = true;
		onScrollRemaining = 0;
		
		// Window features must be requested before setContentView, so this order is required.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.state_search);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		listView = (ListView) dialog.findViewById(android.R.id.list);
		
		// When no items left, let the user know we're busy
		progressText = new TextView(context);
		progressText.setText("");
		progressText.setTextSize(20);
		progressText.setGravity(Gravity.CENTER);
		// Added before setAdapter, which older Android versions require for footers; it sits after
		// the last level, which is why onItemClick checks positions against levels.size().
		listView.addFooterView(progressText);
		
		// The restored list is the same object the previous dialog used, so its rows reappear
		// without a new request.
		levels = previousConfig != null ? previousConfig.levels : new ArrayList<SearchItem>();
		tmpLevels = new ArrayList<SearchItem>();
		adapter = new SearchAdapter(context, R.layout.state_layout_row, levels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		/*
		 * Restore the context
		 */
		// Input search
		keywordInput = (EditText) dialog.findViewById(R.id.keyword_input);
		CharSequence editTextText = previousConfig != null ? previousConfig.keyword : "";
		
		// Restore field
		final EditText editText = (EditText) dialog.findViewById(R.id.keyword_input);
		editText.setText(editTextText);
		// Restore Icon
		final Drawable editTextXIcon = PixelRainActivity.staticThis.getResources().getDrawable(R.drawable.presence_offline);
		editTextXIcon.setBounds(0, 0, editTextXIcon.getIntrinsicWidth(), editTextXIcon.getIntrinsicHeight());
		// The clear icon sits in the right compound slot only when the restored text is not empty.
		editText.setCompoundDrawables(null, null, editTextText.toString().equals("") ? null : editTextXIcon, null);
		editText.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				boolean result = false;

				Drawable x = editText.getCompoundDrawables()[2];
				if (x != null && event.getAction() == MotionEvent.ACTION_UP) {
					// A lift counts as a tap on the icon when it falls within the icon's width
					// left of the right padding; for a 400 px field with 10 px padding and a 32 px
					// icon, any x above 358 clears the text.
					if (event.getX() > editText.getWidth()
							- editText.getPaddingRight()
							- editTextXIcon.getIntrinsicWidth()) {
						editText.setFocusable(false);
						editText.setFocusableInTouchMode(false);
						editText.setText("");
						editText.setCompoundDrawables(null, null, null, null);
						editText.setFocusable(true);
						editText.setFocusableInTouchMode(true);
						result = true;
					}
				}

				return result;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the icon in step with the text: shown while any text exists, removed once
				// it is empty.
				editText.setCompoundDrawables(null, null, editText.getText()
						.toString().equals("") ? null : editTextXIcon, null);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});
		editText.setOnEditorActionListener(textInputListener);
		keywordInput = editText;
	
		if(previousConfig != null) {
			currentKeyword = previousConfig.keyword;
			dlResults = previousConfig.dlRes;
			totalNumberResults = previousConfig.totalCount;
		}
		// After the restore: setting the listener fetches at once, with the keyword and offset.
		listView.setOnScrollListener(this);
		
		// Buttons
		// register click listener to the buttons
		dialog.findViewById(R.id.button_search).setOnClickListener(this);
		dialog.findViewById(R.id.button_option).setOnClickListener(this);
		dialog.findViewById(R.id.button_refresh).setOnClickListener(this);
		
		// Scroll is restored last, after the adapter holds the saved rows, using the first row's
		// saved pixel offset.
		if(previousConfig != null)
			listView.setSelectionFromTop(previousConfig.scrollPosIndex, previousConfig.scrollPosTop);
	}

	/**
	 * Called when the list view is scrolled, this method will call
	 * getMoreLevelsIfPossible() when we're reaching the end of the list.
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Uses levels.size() rather than totalItemCount, so the footer row is not counted.
		int totalItemCountLevel = levels.size();
		int remainingItems = totalItemCountLevel - firstVisibleItem;
		onScrollRemaining = totalItemCountLevel - firstVisibleItem - visibleItemCount;
		
		// Either there is nothing anymore to scroll down, either there are less than 10 items left to scroll .. or even among those items, there are only one or none.
		if((totalItemCountLevel - firstVisibleItem - visibleItemCount) <= 0 || (visibleItemCount < 10 && remainingItems < 10) || remainingItems <= visibleItemCount) {
			getMoreLevelsIfPossible();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Restart a new search, will empty the list view and get the levels
	 */
	private void startNewSearch() {
		// Both flags mark that the list now reflects the current unfinished-levels option, which
		// the fetch filter and the row icons read.
		SearchOptionDialog.searchRefreshedSinceSearchUnfinishedLevelsChecked = true;
		SearchOptionDialog.searchRefreshedSinceSearchUnfinishedLevelsUnchecked = true;
		synchronized(instance) {
			downloadAuthorization = true;
			// Not important, but we reset the flag just in case the download is not over
			downloadInProgress = false;
			// Reset parameters from current search
			totalNumberResults = -1;
			dlResults = 0;
			// Get keyboard out of the way
			InputMethodManager imm = (InputMethodManager) context.getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Change the keyword used for search
			currentKeyword = keywordInput.getText().toString();
			// Remove old content from the list view
			context.runOnUiThread(emptyList);
			// Runs after emptyList is posted, so the UI thread clears the list before the
			// updateView of this fetch adds rows.
			getMoreLevelsIfPossible();
		}
	}
	
	/**
	 * Will fetch more levels unless a download is running or all the results
	 * have already been fetched
	 */
	public synchronized void getMoreLevelsIfPossible() {
		if(!downloadInProgress && downloadAuthorization) {
			// Skips fetching once the total is known and either the rows shown or the offset have
			// reached it; for a total of 45, offsets 0, 20 and 40 fetch, and at 60 authorization
			// is cleared instead. A total of -1 always fetches.
			if(!(totalNumberResults > -1 && (levels.size() >= totalNumberResults || dlResults >= totalNumberResults))) {
				downloadInProgress = true;
				// Loading.. ( will be hidden once the downloading is complete)
				context.runOnUiThread(putLoadingText);
				fetchNewLevels();
			}
			else
				downloadAuthorization = false;
		}
	}
	
	public synchronized void completedGetMoreLevelsIfPossible(boolean success) {
		downloadInProgress = false;
		// A failed page halts further scroll fetches until a new search, so the list does not
		// retry on every scroll.
		if(!success)
			downloadAuthorization = false;
		
		// A total of 0 shows the no-result text, other successes hide the footer, and failures
		// show the connection error.
		context.runOnUiThread(success ? (totalNumberResults == 0 ? noResultFound : hideLoadingTextSuccess) : hideLoadingTextFailure);
			
		
		// Any progress dialog held here closes along with the fetch.
		if ( progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void fetchNewLevels() {
		
		// Each fetch gets its own thread; storing it in dlThread marks it current, so a thread
		// left from an earlier search can tell it was replaced.
		dlThread = new Thread()
		{
			ArrayList<SearchItem> ownTmpLevels = new ArrayList<SearchItem>();
			
		    public void run() {
				SearchHelper search = new SearchHelper();
				// Keyword, option flags, page size and offset are read when the thread runs,
				// outside the lock.
				search.executeSearch("" + currentKeyword, SearchOptionDialog.searchExactMatch, SearchOptionDialog.searchInAuthor, SearchOptionDialog.searchInTitle, 
										SearchOptionDialog.searchInDescription, NB_PER_PAGE, dlResults);
				synchronized(instance) {
					// A thread replaced by a new search counts nothing into the new offset.
					if(!search.error && dlThread == this) {
						// With the unfinished filter on, the offset moves by the whole page while
						// only levels never won are kept; a page of 20 with 15 won adds 20 to
						// dlResults but only 5 rows.
						if(SearchOptionDialog.searchUnfinishedLevels && SearchOptionDialog.searchRefreshedSinceSearchUnfinishedLevelsChecked) {
							// Filter results
							dlResults += search.levels.size();
							for(SearchItem row : search.levels) {
								if(row != null && !DBStorage.hasLevelEverBeenWon(DBStorage.getLevel(row.id))) {
									ownTmpLevels.add(row);
								}
							}
						}
						else {
							ownTmpLevels.addAll(search.levels);
							dlResults += ownTmpLevels.size();
						}
					}
		
					// Hasn't been reset in the meantime
					if(dlThread == this) {
						// Added to, not replaced: a later page may arrive before updateView shows this one.
						tmpLevels.addAll(ownTmpLevels);
						// Only the first successful page sets the total, so later pages cannot
						// change the stop condition within one search.
						if(!search.error && totalNumberResults == -1)
							totalNumberResults = search.totalCount;
						if(SearchOptionDialog.searchUnfinishedLevels && SearchOptionDialog.searchRefreshedSinceSearchUnfinishedLevelsChecked) {
							// Filtering can leave the screen unfilled, so no scroll event would
							// follow. The next page is asked for here, through
							// getMoreLevelsIfPossible so it never runs beside a scroll's fetch.
							if(onScrollRemaining <= 0 && dlResults < totalNumberResults) {
								// in thread
								new Thread()
								{
								    public void run() {
										getMoreLevelsIfPossible();
									}
								}.start();
							}
						}
						// Posts the footer change before updateView is posted, so on the UI thread
						// the message updates first and the rows follow.
						completedGetMoreLevelsIfPossible(!search.error);
						context.runOnUiThread(updateView);
					}
				}
		    }
		};
		dlThread.start();
	}
	
	// Actions dealing with the UI Thread
	private Runnable updateView = new Runnable() {
		@Override
		public void run() {
			update();
		}
		
		private void update() {
			// Holds the instance lock while moving tmpLevels into the adapter, so no fetch thread
			// appends during the copy; clearing afterwards keeps a page from being added twice.
			synchronized(instance) {
				if (tmpLevels != null && !tmpLevels.isEmpty()) {
					for(SearchItem row : tmpLevels) {
						adapter.add(row);
					}
					adapter.notifyDataSetChanged();
					tmpLevels.clear();
				}
			}
		}
	};
	/**
	 * Clears the adapter and so levels itself, the same list that previousConfig may hold.
	 */
	private Runnable emptyList = new Runnable() {
		@Override
		public void run() {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	};
	/**
	 * Re-adds the footer if a success removed it, then shows the loading text.
	 */
	private Runnable putLoadingText = new Runnable() {
		@Override
		public void run() {
			if(listView.getFooterViewsCount() == 0) {
				listView.addFooterView(progressText);
			}
			progressText.setText(R.string.progressdialog_loading);
		}
	};
	private Runnable hideLoadingTextSuccess = new Runnable() {
		@Override
		public void run() {
			if(listView.getFooterViewsCount() > 0)
				listView.removeFooterView(progressText);
		}
	};
	private Runnable hideLoadingTextFailure = new Runnable() {
		@Override
		public void run() {
			if(listView.getFooterViewsCount() == 0) {
				listView.addFooterView(progressText);
			}
			progressText.setText(R.string.searchdialog_connectionerror);
		}
	};
	/**
	 * Removes and then re-adds the footer, so it is attached exactly once whatever state it was
	 * in.
	 */
	private Runnable noResultFound = new Runnable() {
		@Override
		public void run() {
			if(listView.getFooterViewsCount() > 0)
				listView.removeFooterView(progressText);
			listView.addFooterView(progressText);
			progressText.setText(R.string.searchdialog_noresult);
		}
	};
	
	
	/*
	 * OnEditorActionListener
	 */
	private TextView.OnEditorActionListener textInputListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
			// Either the keyboard's next action or an Enter key event starts a search; returning
			// true consumes it, and other actions get the default handling.
			if ((actionId == EditorInfo.IME_ACTION_NEXT)
					|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
				startNewSearch();
				return true;
			}
			return false;
		}
	};
	
	/*
	 * OnClickListener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_search:
			startNewSearch();
			break;
		// Refresh runs the search again with the text currently typed.
		case R.id.button_refresh:
			startNewSearch();
			break;
		// Options change the SearchOptionDialog flags that the next search and the row icons read.
		case R.id.button_option:
			(new SearchOptionDialog(context)).show();
			break;
		default:
			break;
		}
	}
	
	private void saveCurrentConfig() {
		StateConfig config = new StateConfig();
		config.levels = levels;
		// The index plus the first child's top offset let setSelectionFromTop return to the same
		// pixel position; an empty list saves 0.
		config.scrollPosIndex = listView.getFirstVisiblePosition();
		View v = listView.getChildAt(0);
		config.scrollPosTop = (v == null) ? 0 : v.getTop();
		// The field's editable text is stored, so the saved keyword is whatever was typed, even if
		// it was never searched.
		config.keyword = keywordInput.getText();
		config.totalCount = totalNumberResults;
		config.dlRes = dlResults;
		
		previousConfig = config;
	}
	
	/*
	 * Item Clicked
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past levels.size() are the footer, which starts nothing.
		if(position < levels.size()) {
			SearchItem si = levels.get(position);
			int levelID = si.id;
			
			// Download
			ProgressDialog progress = new ProgressDialog( context );
			progress.setMessage( context.getString( R.string.progressdialog_loading ) );
			progress.setCancelable( false );
			progress.show();
			
			Request req = Level.getLevelDataRequest( "" + levelID );
			// The progress dialog rides on the request so the callback, which has no other
			// reference to it, can close it.
			req.objectHelper = progress;
			req.callback = new DownloadLevelCallback();
			OnlineManager.server.reqAsync(req);
		}
		
	}
	
	/**
	 * Handles the async level download; each UI change is posted to the activity's UI thread.
	 */
	private class DownloadLevelCallback implements Server.RequestCallback {

		public void hideDialog( Response response ) {
			if ( response.getOriginalRequest().objectHelper != null ) {
				final ProgressDialog dialog = (ProgressDialog) response.getOriginalRequest().objectHelper;

				PixelRainActivity.staticThis.runOnUiThread( new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				} );
			}
		}
		
		@Override
		public void onComplete(Response response) {
			// A body that does not parse is handled as a failure, so the progress dialog still
			// closes.
			OnlineLevelInformation levelInfo = Level.parseByte( response.getBody() );

			if ( levelInfo == null )
				onFail( response );
			else {
				PixelRainActivity.staticThis.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Dismissing also saves the search state, so the next search dialog
						// restores these results.
						SearchDialog.this.dismiss();
					}
				});
				
				hideDialog( response );
				
				if(levelInfo.getDescription() != null) {
					final String toastString = levelInfo.getDescription();
					PixelRainActivity.staticThis.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(PixelRainActivity.staticThis, toastString, Toast.LENGTH_SHORT).show();
						}
					});
				}
				
				// Marks the level as coming from search before the game view takes it.
				levelInfo.setSearchLevel(true);
				GameView.setLevelData(levelInfo);
				GameHandler.changeView(ViewEnum.GAME);
				SideBar.calculateIdealPositions();
			}
		}
		
		@Override
		public void onFail(Response response) {
			hideDialog( response );
			
			// Code -1 shows the network error briefly and 404 shows the missing-level message for
			// longer; any other code only closes the progress dialog.
			switch( response.getCode() ) {
			case -1:
				PixelRainActivity.toastIndependantFromThread( R.string.toast_network_error, Toast.LENGTH_SHORT );
				break;
			case 404:
				PixelRainActivity.toastIndependantFromThread( R.string.toast_could_not_retrieve_the_level, Toast.LENGTH_LONG );
				break;
			}
		}
		
	}
	
	/*
	 * Custom Adapter
	 */
	private class SearchAdapter extends ArrayAdapter<SearchItem> {

		private ArrayList<SearchItem> items;
		private int layoutId;

		public SearchAdapter(Context context, int layoutId, ArrayList<SearchItem> items) {
			super(context, layoutId, items);
			this.layoutId = layoutId;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates a row only when no recycled view is offered; a recycled row gets its title,
			// description, icon and rating icons set again below.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(layoutId, null);
			}
			SearchItem level = items.get(position);
			if (level != null) {
				
				TextView tt = (TextView) v.findViewById(R.id.title);
				TextView bt = (TextView) v.findViewById(R.id.info);
				if (tt != null) {
					tt.setText(level.getTitle());
				}
				if (bt != null) {
					bt.setText(level.getDescription());
				}
				
				// Check if had this level been won
				
				if( (SearchOptionDialog.searchUnfinishedLevels && SearchOptionDialog.searchRefreshedSinceSearchUnfinishedLevelsChecked) || (!SearchOptionDialog.searchUnfinishedLevels && !SearchOptionDialog.searchRefreshedSinceSearchUnfinishedLevelsUnchecked)) {
					((ImageView)v.findViewById(R.id.levelIcon)).setImageResource(R.drawable.btn_check_buttonless_off);
				}
				else {
					// The won check runs only when the filter is off and a search has run since it
					// was unchecked, or the filter is on and no search has run since it was
					// checked; otherwise every row shows unchecked. Only a stored level with
					// status 1 shows checked, and a level missing locally shows unchecked.
					DBStorage.DBLevel localLevel = DBStorage.getLevel(level.id);
					if(localLevel != null && localLevel.status == 1)
						((ImageView)v.findViewById(R.id.levelIcon)).setImageResource(R.drawable.btn_check_buttonless_on);
					else
						((ImageView)v.findViewById(R.id.levelIcon)).setImageResource(R.drawable.btn_check_buttonless_off);
				}
				
				float funRating = level.ratingFun;
				// Each icon appears once the rating reaches its threshold; a fun rating of 2.5
				// shows icons 1 to 3, since it passes 1, 1.5 and 2.45 but not 3.35.
				v.findViewById(R.id.icon_fun_1).setVisibility(funRating >= 1 ? View.VISIBLE : View.INVISIBLE);
				v.findViewById(R.id.icon_fun_2).setVisibility(funRating >= 1.5 ? View.VISIBLE : View.INVISIBLE);
				v.findViewById(R.id.icon_fun_3).setVisibility(funRating >= 2.45 ? View.VISIBLE : View.INVISIBLE);
				v.findViewById(R.id.icon_fun_4).setVisibility(funRating >= 3.35 ? View.VISIBLE : View.INVISIBLE);
				v.findViewById(R.id.icon_fun_5).setVisibility(funRating >= 4.2 ? View.VISIBLE : View.INVISIBLE);
				
				float hardRating = level.ratingHard;
				// Difficulty uses its own thresholds; a hard rating of 3.5 shows icons 1 to 4, and
				// 4.4 or more shows all five.
				v.findViewById(R.id.icon_hard_1).setVisibility(hardRating >= 1 ? View.VISIBLE : View.INVISIBLE);
				v.findViewById(R.id.icon_hard_2).setVisibility(hardRating >= 1.65 ? View.VISIBLE : View.INVISIBLE);
				v.findViewById(R.id.icon_hard_3).setVisibility(hardRating >= 2.6 ? View.VISIBLE : View.INVISIBLE);
				v.findViewById(R.id.icon_hard_4).setVisibility(hardRating >= 3.5 ? View.VISIBLE : View.INVISIBLE);
				v.findViewById(R.id.icon_hard_5).setVisibility(hardRating >= 4.4 ? View.VISIBLE : View.INVISIBLE);
			}
			return v;
		}

	}
	

	/**
	 * Always this dialog; initialize uses it for window and view setup.
	 */
	private Dialog dialog;
	/**
	 * Activity that owns the dialog, used to post work to the UI thread and to look up services
	 * and strings.
	 */
	private Activity context;
}
