package com.miletor.cloudsoundtherapy.uiframeworks.swipe

/**
 * Being private, this TAG does not clash with TAGs in other files.
 */
private const val TAG = "SwipeMenuRecyclerView"
