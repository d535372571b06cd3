/*
 * Runnable whose run method has an empty body.
 */
package com.brivitor.framework.view.room;

/**
 * 无效的runnable
 *
 */
final class NoOpRunnable implements Runnable {

        @Override
        public void run(){
        }
}
