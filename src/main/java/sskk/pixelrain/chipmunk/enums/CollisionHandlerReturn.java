package sskk.pixelrain.chipmunk.enums;

/** Enumeration needed to specify the return desired
 * 
 */
public enum CollisionHandlerReturn
{
	/**
	 * The combined values pair a destroy choice with ignoring the arbiter.
	 */
	DESTROY_NONE,
	DESTROY_A,
	DESTROY_B,
	DESTROY_BOTH,
	ARBITER_IGNORE,
	ARBITER_IGNORE_WITHOUT_CALLBACKS,
	DESTROY_A_ARBITER_IGNORE,
	DESTROY_B_ARBITER_IGNORE,
	DESTROY_BOTH_ARBITER_IGNORE
}
