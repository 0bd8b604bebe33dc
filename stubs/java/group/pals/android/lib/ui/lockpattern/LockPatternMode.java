/*
 * Stand-in for the mode enum of the group.pals lock-pattern library, which no registry
 * serves: the mode a LockPatternActivity is started in, passed as the _Mode extra.
 */
package group.pals.android.lib.ui.lockpattern;

public enum LockPatternMode {
	/** The user draws a new pattern twice; the result carries it. */
	CreatePattern,
	/** The user draws a pattern that must match the one passed as _Pattern. */
	ComparePattern
}
