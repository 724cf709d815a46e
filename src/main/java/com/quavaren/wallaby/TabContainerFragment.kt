/*
 * Shows up to five tab buttons over a content area and swaps a child fragment into that area when
 * an unselected button is tapped. newInstance packs a TabContainer and its child features into the
 * arguments. onCreateView reads them back, places the nav bar with guidelines, styles each button,
 * binds it to a sorted child and records the initial child. onActivityCreated adds that child only
 * when the content slot is empty. The host context must implement VolleyProvider,
 * FeatureSupportInterface and EventTrackerInterface.
 */
package com.quavaren.wallaby

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.android.volley.toolbox.ImageLoader
import com.quavaren.volley.VolleyProvider
import com.quavaren.wallaby.databinding.FragmentTabContainerBinding
import com.quavaren.wallaby.databinding.ItemTabButtonBinding
import com.quavaren.wallaby.ext.applyConstraintLayoutParams
import com.quavaren.wallaby.feature.Feature
import com.quavaren.wallaby.feature.FeatureSupportInterface
import com.quavaren.wallaby.feature.FeatureWithNav
import com.quavaren.wallaby.feature.TabContainer

class TabContainerFragment : Fragment(), FeatureWithNav {

    /**
     * Holds exactly five bindings, assigned in onCreateView, so contents beyond the fifth visible
     * button never get a tab.
     */
    private lateinit var buttons: List<ItemTabButtonBinding>

    private lateinit var imageLoader: ImageLoader
    private lateinit var featureSupport: FeatureSupportInterface
    private lateinit var eventTracker: EventTrackerInterface

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException if the host context lacks the interface, so
        // attaching to any other host fails at once.
        imageLoader = (context as VolleyProvider).imageLoader
        featureSupport = context as FeatureSupportInterface
        eventTracker = context as EventTrackerInterface
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val feature = arguments?.getParcelable<TabContainer>(KEY_FEATURE) ?: throw IllegalArgumentException("missing args")
        // sorted() needs Feature to be Comparable, and button order follows that sort rather than
        // the order given to newInstance.
        val contents = arguments?.getParcelableArrayList<Feature>(KEY_CONTENTS)?.sorted() ?: throw IllegalArgumentException("missing args")

        val binding = FragmentTabContainerBinding.inflate(inflater, container, false)

        buttons = listOf(
                binding.tabContainerButton1,
                binding.tabContainerButton2,
                binding.tabContainerButton3,
                binding.tabContainerButton4,
                binding.tabContainerButton5)

        // Converts the nav height from dp to pixels, truncating: 56 dp at density 2.5 gives 140
        // px.
        val navHeight = (feature.navHeight * resources.displayMetrics.density).toInt()
        // For a top nav, the bottom guideline stops being measured from the end, so both
        // guidelines sit navHeight from the top, and buttons and background are flipped to lie
        // above them.
        if (feature.isNavAtTop) {
            binding.tabContainerGuidelineBottom.applyConstraintLayoutParams {
                guideEnd = ConstraintLayout.LayoutParams.UNSET
                guideBegin = navHeight
            }
            binding.tabContainerGuidelineTop.applyConstraintLayoutParams {
                guideBegin = navHeight
            }
            buttons.forEach { it.root.applyConstraintLayoutParams(SWITCH_NAV_TO_TOP) }
            binding.tabContainerNavBackground.applyConstraintLayoutParams(SWITCH_NAV_TO_TOP)
        } else if (navHeight > 0) {
            binding.tabContainerGuidelineBottom.applyConstraintLayoutParams {
                guideEnd = navHeight
            }
        }

        binding.tabContainerNavBackground.setBackgroundColor(feature.navBackgroundColor)

        val backgroundResource = when {
            feature.isArrowStyle -> {
                // The arrow direction depends only on nav position: down when the bar is on top,
                // up when it is at the bottom.
                if (feature.isNavAtTop) R.drawable.background_tab_arrow_down else R.drawable.background_tab_arrow_up
            }
            feature.isOutlineStyle -> R.drawable.background_tab_outline
            feature.isBackgroundStyle -> R.drawable.background_tab_solid
            else -> R.drawable.background_tab_none
        }
        // Every button gets the same tint, so one selection color applies to whichever drawable
        // was chosen.
        val backgroundTint = ColorStateList.valueOf(feature.navSelectionColor)
        buttons.forEach {
            it.root.setBackgroundResource(backgroundResource)
            it.root.backgroundTintList = backgroundTint
        }

        if (feature.isImageShown) {
            val scaleType = if (feature.isImageScaleFill) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            buttons.forEach { it.imageItemTabButton.scaleType = scaleType }
        } else {
            buttons.forEach { it.imageItemTabButton.visibility = View.GONE }
        }

        if (feature.isTextShown) {
            val color = feature.colors.buttonText
            buttons.forEach { it.textItemTabButton.setTextColor(color) }
        } else {
            buttons.forEach { it.textItemTabButton.visibility = View.GONE }
        }

        // initialChildIndex indexes the sorted contents directly; if it is out of range,
        // initialChild stays null and no child is added.
        if (contents.size > feature.initialChildIndex) {
            initialChild = contents[feature.initialChildIndex]
        }
        // When the first child is hidden, button i shows content i + 1
        val firstChildOffset = if (feature.isFirstChildHidden) 1 else 0
        // With the first child hidden and three contents, buttons 0 and 1 show contents 1 and 2
        // and buttons 2 to 4 are gone. If initialChildIndex is 0 in that case, no button is
        // selected even though content 0 is shown.
        for (i in buttons.indices.reversed()) {
            if (contents.size > (i + firstChildOffset)) {
                updateButton(feature, i, contents[i + firstChildOffset])
                if (feature.initialChildIndex == (i + firstChildOffset)) {
                    buttons[i].root.isSelected = true
                }
            } else {
                buttons[i].root.visibility = View.GONE
            }
        }

        return binding.root
    }

    /**
     * Set in onCreateView and read in onActivityCreated, so that call order is required; it is
     * never saved in the state bundle.
     */
    private var initialChild: Feature? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val fm = childFragmentManager
        // After a configuration change the child fragment manager restores the previous child, and
        // this check keeps a second one from being added on top.
        if (fm.findFragmentById(R.id.tabContainerContent) == null) {
            val feature = initialChild
            if (feature != null) {
                val fragment = feature.fragmentForContainer(requireContext(), featureSupport, false)
                fm.beginTransaction().also {
                    it.add(R.id.tabContainerContent, fragment)
                    // Making a nav-aware child the primary navigation fragment lets back presses
                    // reach its own stack first.
                    if (fragment is FeatureWithNav) {
                        it.setPrimaryNavigationFragment(fragment)
                    }
                    it.commit()
                }
            }
        }
    }

    private fun updateButton(feature: TabContainer, index: Int, content: Feature) {
        if (feature.isImageShown) {
            buttons[index].imageItemTabButton.setImageUrl(content.image, imageLoader)
            buttons[index].imageItemTabButton.contentDescription = content.name
        }
        if (feature.isTextShown) {
            buttons[index].textItemTabButton.text = content.name
        }
        // Tapping the selected button does nothing; otherwise every button is reset so only the
        // tapped one stays selected.
        buttons[index].root.setOnClickListener { v ->
            if (!v.isSelected) {
                buttons.forEachIndexed { i, b ->
                    b.root.isSelected = (i == index)
                }
                showChildFeature(content)
            }
        }
    }

    private fun showChildFeature(feature: Feature) {
        // When not resumed, the click still moves the selection but the content is not swapped, so
        // the two can disagree.
        if (isResumed) {
            val fragment = feature.fragmentForContainer(requireContext(), featureSupport, false)
            childFragmentManager.beginTransaction().also {
                // The transaction is not added to the back stack, so Back does not return to the
                // previous tab.
                it.replace(R.id.tabContainerContent, fragment)
                if (fragment is FeatureWithNav) {
                    it.setPrimaryNavigationFragment(fragment)
                }
                it.commit()
            }
        }
    }

    companion object {
        private const val KEY_FEATURE = "com.quavaren.wallaby.FEATURE"
        private const val KEY_CONTENTS = "com.quavaren.wallaby.CONTENTS"

        // Moves a view anchored below the bottom guideline to sit above it, at the top of the parent
        private val SWITCH_NAV_TO_TOP: ConstraintLayout.LayoutParams.() -> Unit = {
            topToTop = bottomToBottom
            bottomToTop = topToBottom
            topToBottom = ConstraintLayout.LayoutParams.UNSET
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }

        @JvmStatic
        fun newInstance(feature: TabContainer, contents: List<Feature>): TabContainerFragment {
            return TabContainerFragment().apply {
                // putParcelableArrayList takes an ArrayList, so any List is copied into one; the 2
                // is only a capacity hint for the two keys.
                arguments = Bundle(2).apply {
                    putParcelable(KEY_FEATURE, feature)
                    putParcelableArrayList(KEY_CONTENTS, ArrayList(contents))
                }
            }
        }
    }
}
