/*
 * Runs an app update lookup through AppUpdateRepository in the view model's coroutine scope and
 * exposes the result as read-only LiveData. Callers invoke checkForUpdate and then observe
 * updateInfo. The value changes only when the lookup succeeds, so observers receive nothing when
 * no update exists or the lookup fails.
 */
package com.miletor.cloudsoundtherapy.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.miletor.cloudsoundtherapy.exceptions.NoUpdateAvailableException
import com.miletor.cloudsoundtherapy.repositories.AppUpdateRepository
import kotlinx.coroutines.launch

class AppUpdateViewModel(application: Application) : AndroidViewModel(application) {
    private val appUpdateRepository = AppUpdateRepository(application)
    private val _updateInfo = MutableLiveData<AppUpdateInfo>()
    val updateInfo: LiveData<AppUpdateInfo>
        get() = _updateInfo

    fun checkForUpdate() {
        viewModelScope.launch {
            try {
                val updateInfo = appUpdateRepository.getAppUpdateInfo()
                // Assigned through value, which LiveData allows only on the main thread;
                // viewModelScope launches on the main dispatcher by default, so this runs there.
                _updateInfo.value = updateInfo
            } catch (e: NoUpdateAvailableException) {
                // No update is available, so there is nothing to publish
            } catch (e: Exception) {
                // Other failures are ignored
            }
        }
    }
}
