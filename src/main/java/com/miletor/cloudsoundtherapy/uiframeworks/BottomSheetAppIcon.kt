/*
 * Shows a bottom sheet with three buttons, each of which asks the view model to switch the app
 * icon to one AppIconEnum value, then closes the sheet and confirms with a snackbar. In init the
 * sheet registers itself as an observer of its own lifecycle, and onDetach removes it again. At
 * ON_CREATE that registration fills binding. Each click looks up the host through
 * requireActivity() and casts it to BaseActivity, so the sheet must be shown from a BaseActivity
 * or the click throws.
 */
package com.miletor.cloudsoundtherapy.uiframeworks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.miletor.cloudsoundtherapy.BaseActivity
import com.miletor.cloudsoundtherapy.R
import com.miletor.cloudsoundtherapy.databinding.BottomSheetAppIconListBinding
import com.miletor.cloudsoundtherapy.enum_.AppIconEnum
import com.miletor.cloudsoundtherapy.viewmodels.BaseViewModel

class BottomSheetAppIcon(
    activity: BaseActivity? = null,
    viewModel: BaseViewModel = BaseViewModel()
) : BottomSheetDialogFragment(), LifecycleObserver {

    private lateinit var bottomSheetView: View
    private var binding: BottomSheetAppIconListBinding? = null
    /**
     * A sheet that the fragment manager recreates, with no arguments, gets a plain BaseViewModel,
     * whose changeIcon works the same.
     */
    private val viewModel: BaseViewModel? = viewModel
    private val baseActivity: BaseActivity? = activity

    init {
        // The fragment's lifecycle exists from construction, so adding the observer here lets the
        // ON_CREATE callback in onCreated fire.
        lifecycle.addObserver(this)
    }
    companion object {
        const val TAG = "BottomSheetAppIcon"
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the registration from init once the fragment leaves its activity.
        lifecycle.removeObserver(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        bottomSheetView = inflater.inflate(R.layout.bottom_sheet_app_icon_list, container, false)

        bottomSheetView.findViewById<Button>(R.id.ButtonDefaultAppIcon).setOnClickListener {
            // The host is read at click time through requireActivity rather than from
            // baseActivity, so a recreated sheet with a null activity argument still works.
            viewModel?.changeIcon(requireActivity() as BaseActivity, AppIconEnum.DEFAULT)
            showSnackBar("Default App Icon Activated!")
        }

        bottomSheetView.findViewById<Button>(R.id.ButtonOrangeAppIcon).setOnClickListener {
            viewModel?.changeIcon(requireActivity() as BaseActivity, AppIconEnum.ORANGE)
            showSnackBar("Orange App Icon Activated!")
        }

        bottomSheetView.findViewById<Button>(R.id.ButtonDarkBlueAppIcon).setOnClickListener {
            viewModel?.changeIcon(requireActivity() as BaseActivity, AppIconEnum.DARK_BLUE)
            showSnackBar("Dark Blue App Icon Activated!")
        }

        return bottomSheetView
    }

    private fun showSnackBar(message: String) {
        // The sheet closes first, so the confirmation message is not hidden behind it.
        dismiss()
        // The snackbar goes on the screen under the sheet, which stays when the sheet is gone.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
            .setAction("App Icon", null).show()
    }

    /**
     * Reached through the observer added in init when the lifecycle hits ON_CREATE, and inflates
     * the layout into binding with the fragment's own inflater and no parent.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreated() {

        binding = BottomSheetAppIconListBinding.inflate(layoutInflater)
    }
}
