package com.pelnelor.tina.android.ipc.framework;

/**
 * Constants interface of the tina framework; classes such as PrefKeys implement it to share its
 * constants. It declares none of its own.
 */
public interface DefaultConsts {
}
