/*
 * A single-method hook whose call() takes no arguments and returns nothing.
 */
package logic.callback;

public interface Callback {
	void call();
}
