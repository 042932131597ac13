package com.miletor.cloudsoundtherapy.uiframeworks.swipe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miletor.cloudsoundtherapy.databinding.ItemSwipePlaylistBinding
import com.miletor.cloudsoundtherapy.protocols.SwipeProtocol

class SwipeItem : SwipeBaseItem<ItemSwipePlaylistBinding>() {

    /**
     * While this is null, menu clicks do nothing.
     */
    var delegate: SwipeProtocol? = null

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup): ItemSwipePlaylistBinding {

        // Passing false leaves attaching to the caller, so the parent only supplies layout params.
        return ItemSwipePlaylistBinding.inflate(inflater,parent,false)
    }

    /**
     * The click callbacks capture position as it was at this bind, and each call adds one more
     * swipe listener to the root.
     */
    override val bindFun: (ItemSwipePlaylistBinding, Int) -> Unit = { binding, position ->

        binding.root.addListener(object : SwipeLayout.Listener {
            override fun onSwipeStateChanged(menuView: View, newState: Int) {


                // Re-enable swiping once the menu settles
                if (newState == SwipeLayout.STATE_IDLE) {
                    binding.root.setSwipeFlags(SwipeLayout.LEFT or SwipeLayout.RIGHT)
                }

            }
        })

        binding.leftMenu.setOnClickListener { delegate?.sendEmail(position) }
        binding.rightMenu.setOnClickListener { delegate?.deleteVoiceCode(position) }
    }
}
