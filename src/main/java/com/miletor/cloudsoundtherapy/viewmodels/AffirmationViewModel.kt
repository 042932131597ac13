/*
 * Declares a ViewModel that holds no state and defines no behavior.
 */
package com.miletor.cloudsoundtherapy.viewmodels

import androidx.lifecycle.ViewModel

class AffirmationViewModel : ViewModel() {}
