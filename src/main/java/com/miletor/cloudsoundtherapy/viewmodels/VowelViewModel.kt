/*
 * Declares an empty ViewModel with no state or behaviour of its own.
 */
package com.miletor.cloudsoundtherapy.viewmodels

import androidx.lifecycle.ViewModel

class VowelViewModel: ViewModel() {
}
