package sskk.pixelrain.game;

/**
 * List of all the possible views the user can be in
 */
public enum ViewEnum {
	GAME,
	MAIN,
	CREDIT,
	GROUPS,
	LEVELS,
	LEVEL_END,
	/**
	 * Passed to changeView but never kept as the current view.
	 */
	PAUSE,
	QUICKSTART,
	RATING,
	DRAFT
}
