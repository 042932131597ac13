/*
 * Runs the email login screen: it checks the typed address, passes it to AuthViewModel and reacts
 * to the LiveData values the ViewModel publishes. A success status string starts registering the
 * device's Android ID for that email, and only when that registration reports true does the screen
 * open MenuActivity in a cleared task. Token and response values are saved under LOGIN_TOKEN and
 * LOGIN_KEY, and a stored LOGIN_KEY that is neither empty nor "default" sends the user straight to
 * the menu at start. On a new install, the device ID is used to look up an earlier email and offer
 * a quick sign-in. The storage permission request is made last, and its result is only logged.
 */
package com.miletor.cloudsoundtherapy

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ui.AppBarConfiguration
import com.google.android.material.snackbar.Snackbar
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.databinding.ActivityLoginBinding
import com.miletor.cloudsoundtherapy.device.DeviceManager
import com.miletor.cloudsoundtherapy.offload.AppInstallStatusDetector
import com.miletor.cloudsoundtherapy.protocols.StorageProtocol
import com.miletor.cloudsoundtherapy.services.StorageService
import com.miletor.cloudsoundtherapy.uiframeworks.DialogYesNo
import com.miletor.cloudsoundtherapy.uiframeworks.ProgressHud
import com.miletor.cloudsoundtherapy.viewmodels.AuthViewModel

class LoginActivity : BaseActivity(), StorageProtocol {

    private var appBarConfiguration: AppBarConfiguration? = null
    lateinit var binding: ActivityLoginBinding

    private lateinit var progressHud: ProgressHud
    private lateinit var viewModel: AuthViewModel
    private lateinit var appInstallStatusDetector: AppInstallStatusDetector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.hide()

        progressHud = ProgressHud(this)

        viewModel = ViewModelProvider(this).get(AuthViewModel::class.java)
        // The progress HUD is shown while isAuthenticating is true and dismissed when it turns
        // false.
        viewModel.isAuthenticating.observe(this, {
            if (it) {
                progressHud.show(R.layout.ui_framework_progress_hud, "Please wait...", "")
            } else {
                progressHud.dismiss()
            }
        })
        // Empty messages are skipped so a cleared status shows no blank Snackbar. Success is found
        // by an exact match on "Logged in successfully.", so any change to that wording in the
        // ViewModel stops the device-ID step and the navigation that depends on it.
        viewModel.authenticationStatus.observe(this, {
            if (it.isEmpty())
                return@observe
            Snackbar.make(binding.contentLogin.LoginButton, it, Snackbar.LENGTH_LONG)
                .setAction("Login", null).show()

            if (viewModel.authenticationStatus.value == "Logged in successfully.") {
                // The email is read again from the field at the moment the status arrives.
                val email = binding.contentLogin.EmailEditText.text.toString()
                val androidID = DeviceManager.androidId
                viewModel.setDeviceIdForEmail(androidID, email, this)
            }
        })

        // Navigation waits for the device ID to be stored for the email, not just for
        // authentication; FLAG_ACTIVITY_CLEAR_TASK takes this login screen off the back stack.
        viewModel.setDeviceIdForEmailStatus.observe(this, {
            if (it) {
                navigateTo(MenuActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        })
        // first tells whether an earlier email was found for this device, and second holds that
        // email. Choosing Yes fills the field and clicks Login 500 ms later, which runs the same
        // checks and authenticate call as a manual tap.
        viewModel.getEmailForDeviceIdStatus.observe(this, {
            if (it.first) {
                val yesNo = DialogYesNo(this)
                yesNo.showDialog(
                    "Quick Sign In?",
                    "with your previous account?",
                    "Yes",
                    "No",
                    {
                        binding.contentLogin.EmailEditText.setText(it.second)

                        Handler(Looper.getMainLooper()).postDelayed(Runnable {
                            binding.contentLogin.LoginButton.performClick()
                        }, 500)
                    }, {
                        /* ignore */
                    })
            }
        })

        // Empty tokens are ignored, so they never overwrite a stored LOGIN_TOKEN.
        viewModel.token.observe(this, {
            if (it.isEmpty())
                return@observe
            AppDatabase.put(this, "LOGIN_TOKEN", it)
        })
        // LOGIN_KEY is the value onCreate checks to skip login, so saving a non-empty response
        // here turns on that skip for later launches.
        viewModel.response.observe(this, {
            if (it.isEmpty())
                return@observe
            AppDatabase.put(this, "LOGIN_KEY", it)
        })

        binding.contentLogin.LoginButton.setOnClickListener { view ->
            if (binding.contentLogin.EmailEditText.text.isEmpty()) {
                Snackbar.make(
                    view,
                    "Please enter email",
                    Snackbar.LENGTH_LONG
                ).setAction(
                    "Login", null
                ).show()
                return@setOnClickListener
            }

            val email = binding.contentLogin.EmailEditText.text.toString().trim()
            val emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+"
            if (!email.matches(emailPattern.toRegex())) {
                Snackbar.make(
                    view,
                    "Please enter a valid email",
                    Snackbar.LENGTH_LONG
                ).setAction(
                    "Login", null
                ).show()
                return@setOnClickListener
            }

            viewModel.authenticate(binding.contentLogin.EmailEditText.text, this)
        }
        binding.contentLogin.PurchaseButton.setOnClickListener {
            openUrl("https://www.quantumsoundtherapy.com/cloud-sound-therapy/")
        }
        binding.contentLogin.TextViewRegister.setOnClickListener {
            openUrl("https://quantumsoundtherapy.com/cloud-sound-therapy/")
        }
        binding.contentLogin.EmailEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                hideSoftKeyboard(v)
            }
        }
        // Enter is acted on only at ACTION_UP, so one key press makes one login attempt, not one
        // for down and one for up. Returning true consumes the key, and other keys return false so
        // normal typing goes on.
        binding.contentLogin.EmailEditText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                hideSoftKeyboard(v)
                binding.contentLogin.LoginButton.performClick()
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }

        // A saved LOGIN_KEY counts as a remembered session and opens the menu, but the setup below
        // still runs during this call.
        if (AppDatabase.get(this, "LOGIN_KEY") != "default" && AppDatabase.get(this,
                "LOGIN_KEY"
            ).isNotEmpty()
        ) {
            navigateTo(MenuActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        configureAutoLogin()
        configureTokenExpiry()

        // Request storage permission
        storageService = StorageService(this)
        // The delegate gets didUserChoosePermission; onDestroy clears it so the service keeps no
        // reference to a destroyed activity.
        storageService.delegate = this
        storageService.ask()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        storageService.delegate = null
        super.onDestroy()
    }

    private fun configureAutoLogin() {
        appInstallStatusDetector = AppInstallStatusDetector(this)
        // The lookup runs only on a new install. The install is marked done right after the
        // request starts, so later launches do not offer the quick sign-in again, whatever the
        // lookup returns.
        if (appInstallStatusDetector.isNewInstall)
        {
            val androidID = DeviceManager.androidId
            viewModel.getEmailForDeviceId(androidID, this)
            appInstallStatusDetector.setInstallStatusDone()
        }
    }

    private fun configureTokenExpiry() {
        // A missing TOKEN_EXPIRED extra defaults to false, so the toast shows only when the caller
        // set it.
        val isTokenExpired: Boolean = intent.getBooleanExtra("TOKEN_EXPIRED", false)
        if (isTokenExpired) {
            Toast.makeText(this, "Session expired. Please login again.", Toast.LENGTH_LONG).show()
        }
    }

    private fun hideSoftKeyboard(view: View) {
        // getSystemService may return null, hence the safe call.
        val imm = ContextCompat.getSystemService(this, InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // StorageProtocol
    override fun didUserChoosePermission(permission: Int) {
        // A permission value of 1 is logged as granted and any other value as denied.
        Log.d("Login Activity", if (permission == 1) "Permission Granted" else "Permission Denied")
    }
}
