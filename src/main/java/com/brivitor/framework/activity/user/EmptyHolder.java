/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brivitor.framework.activity.user;

final class EmptyHolder {
}
