package com.velrato.realtimeantispy3d.utility;

/**
 * The app lists hold a field of this type but never call it, so it has no members.
 */
public class SwipeToRefreshHelper {
}
