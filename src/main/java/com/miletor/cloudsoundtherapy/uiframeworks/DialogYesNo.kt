/*
 * Shows a two-button bottom sheet whose title, description, button labels and click actions all
 * come from the caller. Either button runs its action and then closes the sheet.
 */
package com.miletor.cloudsoundtherapy.uiframeworks

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.miletor.cloudsoundtherapy.R

class DialogYesNo(context: Context) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * One dialog per instance, so each showDialog call replaces the content of the same sheet.
     */
    private val dialog: BottomSheetDialog = BottomSheetDialog(context)

    fun showDialog(title: String, description: String, primaryButtonText: String, secondaryButtonText: String, onPrimaryButtonClicked: () -> Unit, onSecondaryButtonClicked: () -> Unit) {
        // A fresh view is inflated on every call, and with a null parent the root's layout params
        // from the XML are dropped.
        val view = layoutInflater.inflate(R.layout.bottom_sheet_out_of_sessions, null)

        view.findViewById<TextView>(R.id.TextViewPopupTitle).text = title
        view.findViewById<TextView>(R.id.TextViewPopupDescription).text = description

        view.findViewById<Button>(R.id.ButtonBuy).apply {
            text = primaryButtonText
            setOnClickListener {
                // The caller's action runs while the sheet is still showing, and only then is it
                // dismissed.
                onPrimaryButtonClicked()
                dialog.dismiss()
            }
        }

        view.findViewById<Button>(R.id.ButtonCancel).apply {
            text = secondaryButtonText
            setOnClickListener {
                onSecondaryButtonClicked()
                dialog.dismiss()
            }
        }

        // The content must be set before show() for the new view to appear.
        dialog.setContentView(view)
        dialog.show()
    }
}
