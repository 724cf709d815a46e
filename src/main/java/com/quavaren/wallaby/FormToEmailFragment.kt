/*
 * Shows a configurable form as a scrolling list, fills its inputs with answers saved earlier, and
 * on submit checks required lengths, saves the answers and opens an email chooser with a message
 * built from the form. onAttach reads the FormToEmail argument and the preferences file.
 * onCreateView builds a FormAdapter that wraps each FormItem in a FormItemAndValue. The view
 * holders attach watchers and listeners that write edits back into those same objects, and
 * onSubmitClicked later reads them. The fragment must be created through newInstance, and onAttach
 * must run before onCreateView, because feature and sharedPreferences are lateinit.
 */
package com.quavaren.wallaby

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavaren.wallaby.databinding.FragmentFormToEmailBinding
import com.quavaren.wallaby.databinding.ItemFormToEmailHeadingBinding
import com.quavaren.wallaby.databinding.ItemFormToEmailInputLongBinding
import com.quavaren.wallaby.databinding.ItemFormToEmailInputShortBinding
import com.quavaren.wallaby.databinding.ItemFormToEmailInputYesNoBinding
import com.quavaren.wallaby.databinding.ItemFormToEmailSpaceBinding
import com.quavaren.wallaby.databinding.ItemFormToEmailSubmitClassicBinding
import com.quavaren.wallaby.databinding.ItemFormToEmailSubmitModernBinding
import com.quavaren.wallaby.databinding.ItemFormToEmailTextBinding
import com.quavaren.wallaby.feature.FormToEmail
import com.quavaren.wallaby.feature.FormToEmail.FormItem
import com.jacobsmedia.view.AlertDialogFragment

import kotlin.math.roundToInt

class FormToEmailFragment : Fragment() {
    companion object {
        /**
         * Stores the feature under the same key that onAttach reads back. Bundle(1) only sizes the
         * bundle for its one entry.
         */
        @JvmStatic fun newInstance(feature: FormToEmail) = FormToEmailFragment().apply {
            arguments = Bundle(1).apply {
                putParcelable("com.quavaren.wallaby.FEATURE", feature)
            }
        }

        /**
         * A ColorStateList takes the first state set that matches. The focused set comes first;
         * the empty array after it matches every other state. So a focused box gets the full
         * color, and any other box gets the color with alpha (255 * 0.8).roundToInt() = 204.
         */
        private fun modernFocusColorStateList(@ColorInt color: Int): ColorStateList {
            return ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf()),
                intArrayOf(
                    color,
                    ColorUtils.setAlphaComponent(color, (255 * 0.8).roundToInt())
                )
            )
        }
    }

    /**
     * One instance per form item, shared by the adapter's list, the text watchers and the yes/no
     * listeners. value holds the typed text or the chosen radio label, or null when unset.
     */
    data class FormItemAndValue(val item: FormItem, var value: String?)

    private var eventTracker: EventTrackerInterface? = null
    private lateinit var feature: FormToEmail
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var formAdapter: FormAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Answers are saved under each item's key in the single "saved_forms" file, so any forms
        // whose items use the same key share the saved answer.
        sharedPreferences = context.getSharedPreferences("saved_forms", Context.MODE_PRIVATE)
        // The host context must implement EventTrackerInterface, or this cast throws
        // ClassCastException during attach.
        eventTracker = context as EventTrackerInterface
        // Without the argument set by newInstance the fragment fails here rather than later on the
        // lateinit access.
        feature = arguments?.getParcelable<FormToEmail>("com.quavaren.wallaby.FEATURE") ?:
                throw IllegalArgumentException("missing args")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentFormToEmailBinding.inflate(inflater, container, false)
        binding.root.setBackgroundColor(feature.colors.background)

        if (feature.showTitle()) {
            // HAS TITLE
            val title = binding.textFormToEmailTitle
            title.setBackgroundColor(feature.colors.titleBackground)
            title.setTextColor(feature.colors.titleText)
            title.text = feature.name
            // Always pins the title to the bottom and adds either start or centered horizontal
            // alignment.
            title.gravity = Gravity.BOTTOM or if (feature.titleAlignStart()) Gravity.START else Gravity.CENTER_HORIZONTAL
        } else {
            // NO TITLE
            binding.textFormToEmailTitle.visibility = View.GONE
        }

        // A new adapter is built on each view creation. Its values are reloaded from preferences,
        // so only answers saved by a submit carry over to a recreated view.
        formAdapter = FormAdapter(feature.items)

        binding.listFormToEmail.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = formAdapter
        }

        return binding.root
    }

    private fun onSubmitClicked() {
        // Only short and long text inputs with a positive minLength are checked, and a null value
        // counts as length 0. For example, minLength 3 with value "ab" gives 2 < 3, so the alert
        // shows and nothing is saved or sent. Yes/no inputs are never checked.
        if (formAdapter.items.any {
            it.item.isInput && (it.item.isLongInput || it.item.isShortInput) && it.item.minLength > 0 && (it.value?.length ?: 0) < it.item.minLength
            }
        ) {
            AlertDialogFragment.newInstance(R.string.feature_form_to_email_missing_title, R.string.feature_form_to_email_missing_message, false).show(childFragmentManager, "ALERT")
            return
        }

        // Items are appended in list order, so the message follows the form's layout.
        val message = StringBuilder()
        // One editor collects every answer so that all of them are saved in a single apply.
        val editor = sharedPreferences.edit()
        formAdapter.items.forEach {
            val item = it.item
            if (item.isInput) {
                // Each input becomes a "key: value" line. For example, key "Name" with value "Ann"
                // adds "Name: Ann" followed by a newline.
                message.append(item.key).append(": ").append(it.value).append('\n')
                // Blank answers are removed rather than stored as empty, so the next load reads
                // null for them.
                if (it.value.isNullOrEmpty()) editor.remove(item.key) else editor.putString(item.key, it.value)
            } else {
                // Non-input items appear only when flagged as included. A spacer adds just a blank
                // line, and headings and text add their display text.
                if (item.isIncludedInMessage) {
                    if (!item.isSpacer) {
                        message.append(item.displayText)
                    }
                    message.append('\n')
                }
            }
        }
        // apply writes in the background. Answers are saved before the chooser opens, whether or
        // not the user actually sends the email.
        editor.apply()
        // The message is empty only when no item is an input and no other item is included, and in
        // that case no chooser is shown.
        if (message.isNotEmpty()) {
            // ACTION_SENDTO with a bare mailto: URI limits the matching apps to email handlers.
            // The recipients, subject and body travel as extras.
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, feature.emailAddresses.split(",").toTypedArray())
                putExtra(Intent.EXTRA_SUBJECT, feature.emailSubject)
                putExtra(Intent.EXTRA_TEXT, message.toString())
            }, getString(R.string.feature_send_email_choose)))
        }
    }

    /**
     * An inner class, so it can read sharedPreferences and feature. Position i maps to items[i],
     * and one extra position at the end holds the submit button.
     */
    inner class FormAdapter(formItems: List<FormItem>) : RecyclerView.Adapter<FormItemViewHolder>() {
        val items = formItems.map {
            // Only input items are preloaded from preferences. All other items start with a null
            // value that nothing reads.
            FormItemAndValue(it, if (it.isInput) sharedPreferences.getString(it.key, null) else null)
        }

        /**
         * viewType is the layout id chosen in getItemViewType. Any id not listed here falls
         * through to a spacer row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormItemViewHolder {
            return when (viewType) {
                R.layout.item_form_to_email_heading -> HeadingViewHolder(
                    ItemFormToEmailHeadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                R.layout.item_form_to_email_input_long -> InputLongViewHolder(
                    ItemFormToEmailInputLongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                R.layout.item_form_to_email_input_short -> InputShortViewHolder(
                    ItemFormToEmailInputShortBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                R.layout.item_form_to_email_input_yes_no -> InputYesNoViewHolder(
                    ItemFormToEmailInputYesNoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                R.layout.item_form_to_email_submit_classic -> SubmitClassicViewHolder(
                    ItemFormToEmailSubmitClassicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                R.layout.item_form_to_email_submit_modern -> SubmitModernViewHolder(
                    ItemFormToEmailSubmitModernBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                R.layout.item_form_to_email_text -> TextViewHolder(
                    ItemFormToEmailTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                else -> SpaceViewHolder(ItemFormToEmailSpaceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }

        override fun onBindViewHolder(holder: FormItemViewHolder, position: Int) {
            // Skips the submit row, which has no FormItemAndValue; its button is wired once in the
            // holder's init.
            if (position < items.size) {
                holder.bind(items[position])
            }
        }

        /**
         * One extra row for the submit button. For example, 4 items give a count of 5, and
         * position 4 is the submit row.
         */
        override fun getItemCount() = items.size + 1

        /**
         * The checks run in order (heading, spacer, text, input), so an item with several flags
         * takes the first match. An input that is neither long nor short becomes yes/no, and any
         * other item becomes a spacer.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == items.size) {
                // SUBMIT
                if (feature.isModernStyle) R.layout.item_form_to_email_submit_modern else R.layout.item_form_to_email_submit_classic
            } else {
                val item = items[position].item
                if (item.isHeading) {
                    // HEADING
                    R.layout.item_form_to_email_heading
                } else if (item.isSpacer) {
                    // SPACER
                    R.layout.item_form_to_email_space
                } else if (item.isText) {
                    // TEXT
                    R.layout.item_form_to_email_text
                } else if (item.isInput) {
                    // INPUT
                    if (item.isLongInput) {
                        R.layout.item_form_to_email_input_long
                    } else if (item.isShortInput) {
                        R.layout.item_form_to_email_input_short
                    } else {
                        R.layout.item_form_to_email_input_yes_no
                    }
                } else {
                    // OTHER
                    R.layout.item_form_to_email_space
                }
            }
        }
    }

    /**
     * bind receives the shared value object for the row. Holders with nothing per item leave it
     * empty.
     */
    abstract class FormItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(itemAndValue: FormItemAndValue)
    }

    /**
     * Style is set once in init because feature stays fixed for the holder's whole life; bind only
     * changes alignment and text per item.
     */
    inner class HeadingViewHolder(private val binding: ItemFormToEmailHeadingBinding) : FormItemViewHolder(binding.root) {
        init {
            binding.textFormToEmailHeading.apply {
                if (feature.isModernStyle) {
                    isAllCaps = true
                    setTypeface(null, Typeface.NORMAL)
                } else {
                    isAllCaps = false
                    setTypeface(null, Typeface.BOLD)
                }
                setTextColor(feature.colors.foreground)
            }
        }
        override fun bind(itemAndValue: FormItemAndValue) {
            binding.textFormToEmailHeading.apply {
                // The alignment flags are tested in this order, and an item with none of them
                // falls back to START.
                gravity = if (itemAndValue.item.isAlignStart) Gravity.START else if (itemAndValue.item.isAlignCenter) Gravity.CENTER else if (itemAndValue.item.isAlignEnd) Gravity.END else Gravity.START
                text = itemAndValue.item.displayText
            }
        }
    }
    inner class TextViewHolder(private val binding: ItemFormToEmailTextBinding) : FormItemViewHolder(binding.root) {
        init {
            binding.textFormToEmailItem.setTextColor(feature.colors.foreground)
        }
        override fun bind(itemAndValue: FormItemAndValue) {
            binding.textFormToEmailItem.apply {
                // Same alignment rule as the heading holder.
                gravity = if (itemAndValue.item.isAlignStart) Gravity.START else if (itemAndValue.item.isAlignCenter) Gravity.CENTER else if (itemAndValue.item.isAlignEnd) Gravity.END else Gravity.START
                text = itemAndValue.item.displayText
            }
        }
    }
    /**
     * The layout holds two spacer views; the one for the current style is shown and the other is
     * removed. Nothing depends on the item, so bind is empty.
     */
    inner class SpaceViewHolder(binding: ItemFormToEmailSpaceBinding) : FormItemViewHolder(binding.root) {
        init {
            if (feature.isModernStyle) {
                binding.spaceFormToEmailClassic.visibility = View.GONE
                binding.spaceFormToEmailModern.apply {
                    visibility = View.VISIBLE
                    setBackgroundColor(feature.colors.foreground)
                }
            } else {
                binding.spaceFormToEmailClassic.visibility = View.VISIBLE
                binding.spaceFormToEmailModern.visibility = View.GONE
            }
        }
        override fun bind(itemAndValue: FormItemAndValue) {
        }
    }
    /**
     * The click handler is set once in init and always runs onSubmitClicked, which works on the
     * adapter's current items.
     */
    inner class SubmitClassicViewHolder(binding: ItemFormToEmailSubmitClassicBinding) : FormItemViewHolder(binding.root) {
        init {
            binding.buttonFormToEmailItemClassic.apply {
                setTextColor(feature.colors.buttonText)
                // backgroundTintList takes the feature's ColorStateList directly, while the modern
                // button takes a drawable instead.
                backgroundTintList = feature.colors.buttonBackground
                text = feature.submitTitle
                setOnClickListener { onSubmitClicked() }
            }
        }
        override fun bind(itemAndValue: FormItemAndValue) {
        }
    }
    inner class SubmitModernViewHolder(binding: ItemFormToEmailSubmitModernBinding) : FormItemViewHolder(binding.root) {
        init {
            // In this layout the root view is itself the button.
            binding.root.apply {
                setTextColor(feature.colors.buttonText)
                background = feature.colors.buttonBackgroundDrawable
                text = feature.submitTitle
                setOnClickListener { onSubmitClicked() }
            }
        }
        override fun bind(itemAndValue: FormItemAndValue) {
        }
    }
    inner class InputYesNoViewHolder(private val binding: ItemFormToEmailInputYesNoBinding) : FormItemViewHolder(binding.root) {
        init {
            // One ColorStateList is shared by both radio buttons, so both use the foreground color
            // in every state.
            val buttonTint = ColorStateList.valueOf(feature.colors.foreground)
            binding.radioFormToEmailItemYes.apply {
                setTextColor(feature.colors.foreground)
                buttonTintList = buttonTint
            }
            binding.radioFormToEmailItemNo.apply {
                setTextColor(feature.colors.foreground)
                buttonTintList = buttonTint
            }
        }
        override fun bind(itemAndValue: FormItemAndValue) {
            // The stored value is a radio label's text. Only a value equal to the No label checks
            // No; anything else, null included, checks Yes. With the listener removed first, this
            // check writes nothing back, so a null value stays null until the user changes the
            // choice.
            val no = binding.radioFormToEmailItemNo.text.toString()
            binding.radioGroupFormToEmailItem.apply {
                // Dropped first so this check can't write into the previous item.
                setOnCheckedChangeListener(null)
                check(if (no == itemAndValue.value) R.id.radio_form_to_email_item_no else R.id.radio_form_to_email_item_yes)
                // A new listener is made on each bind so it captures this row's current value
                // object and labels.
                setOnCheckedChangeListener(FormYesNoListener(itemAndValue, binding.radioFormToEmailItemYes.text.toString(), no))
            }
        }
    }
    /**
     * Writes the label text rather than a flag, so the saved answer and the message both carry
     * whatever the radio buttons display. The else branch covers a cleared group, which reports a
     * checkedId of -1.
     */
    class FormYesNoListener(private val itemAndValue: FormItemAndValue, private val yesValue: String, private val noValue: String) : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.radio_form_to_email_item_yes -> itemAndValue.value = yesValue
                R.id.radio_form_to_email_item_no -> itemAndValue.value = noValue
                else -> itemAndValue.value = null
            }
        }
    }
    inner class InputShortViewHolder(private val binding: ItemFormToEmailInputShortBinding) : FormItemViewHolder(binding.root) {
        /**
         * The watcher currently attached to whichever field this holder uses, kept so the next
         * bind can remove it.
         */
        private var textWatcher: FormTextWatcher? = null
        init {
            binding.textFormToEmailRequired.setTextColor(feature.colors.foreground)
            if (feature.isModernStyle) {
                binding.inputFormToEmailShort.visibility = View.GONE
                binding.inputLayoutFormToEmailShort.apply {
                    visibility = View.VISIBLE
                    // The box stroke is full strength when focused and at 80% alpha otherwise.
                    setBoxStrokeColorStateList(modernFocusColorStateList(feature.colors.foreground))
                    // Hints use the foreground color at alpha (255 * 0.6).roundToInt() = 153.
                    setDefaultHintTextColor(ColorStateList.valueOf(ColorUtils.setAlphaComponent(feature.colors.foreground, (255 * 0.6).roundToInt())))
                }
                binding.inputFormToEmailShortModern.setTextColor(feature.colors.foreground)
            } else {
                binding.inputFormToEmailShort.visibility = View.VISIBLE
                binding.inputLayoutFormToEmailShort.visibility = View.GONE
            }
        }
        override fun bind(itemAndValue: FormItemAndValue) {
            // The LengthFocusListener built next sets the same visibility, so this line and that
            // init agree.
            binding.textFormToEmailRequired.visibility = if (itemAndValue.item.minLength > 0) View.VISIBLE else View.INVISIBLE
            if (feature.isModernStyle) {
                binding.inputLayoutFormToEmailShort.hint = itemAndValue.item.displayText
                // The listener registers itself on the input in its init, replacing the previous
                // row's listener. The view keeps it alive, so the result is not stored.
                LengthFocusListener(binding.inputFormToEmailShortModern, binding.textFormToEmailRequired, itemAndValue.item.minLength, feature.colors.foreground, feature.colors.highlight)
            } else {
                binding.inputFormToEmailShort.hint = itemAndValue.item.displayText
                LengthFocusListener(binding.inputFormToEmailShort, binding.textFormToEmailRequired, itemAndValue.item.minLength, feature.colors.foreground, feature.colors.highlight)
            }
            (if (feature.isModernStyle) binding.inputFormToEmailShortModern else binding.inputFormToEmailShort).apply {
                // A recycled row still holds the watcher for its previous item; it is removed before
                // setText so neither the new text nor later edits reach that item.
                textWatcher?.let {
                    removeTextChangedListener(it)
                }
                // A null value passes null to setText, which clears text left over from a recycled
                // row.
                setText(itemAndValue.value?.let { SpannableStringBuilder(it) })
                // The watcher is added after setText so that loading the saved text does not count
                // as an edit.
                val newWatcher = FormTextWatcher(itemAndValue)
                textWatcher = newWatcher
                addTextChangedListener(newWatcher)
            }
        }
    }
    /**
     * Works the same way as the short-input holder, except that the required indicator's
     * visibility is set only through LengthFocusListener.
     */
    inner class InputLongViewHolder(private val binding: ItemFormToEmailInputLongBinding) : FormItemViewHolder(binding.root) {
        private var textWatcher: FormTextWatcher? = null
        init {
            binding.textFormToEmailRequired.setTextColor(feature.colors.foreground)
            if (feature.isModernStyle) {
                binding.inputFormToEmailLong.visibility = View.GONE
                binding.inputLayoutFormToEmailLong.apply {
                    visibility = View.VISIBLE
                    setBoxStrokeColorStateList(modernFocusColorStateList(feature.colors.foreground))
                    setDefaultHintTextColor(ColorStateList.valueOf(ColorUtils.setAlphaComponent(feature.colors.foreground, (255 * 0.6).roundToInt())))
                }
                binding.inputFormToEmailLongModern.setTextColor(feature.colors.foreground)
            } else {
                binding.inputFormToEmailLong.visibility = View.VISIBLE
                binding.inputLayoutFormToEmailLong.visibility = View.GONE
            }
        }
        override fun bind(itemAndValue: FormItemAndValue) {
            if (feature.isModernStyle) {
                binding.inputLayoutFormToEmailLong.hint = itemAndValue.item.displayText
                LengthFocusListener(binding.inputFormToEmailLongModern, binding.textFormToEmailRequired, itemAndValue.item.minLength, feature.colors.foreground, feature.colors.highlight)
            } else {
                binding.inputFormToEmailLong.hint = itemAndValue.item.displayText
                LengthFocusListener(binding.inputFormToEmailLong, binding.textFormToEmailRequired, itemAndValue.item.minLength, feature.colors.foreground, feature.colors.highlight)
            }
            (if (feature.isModernStyle) binding.inputFormToEmailLongModern else binding.inputFormToEmailLong).apply {
                // Removed before setText so that neither loading the new text nor later edits
                // reach the previous item's value.
                textWatcher?.let {
                    removeTextChangedListener(it)
                }
                // As in the short holder, a null value clears the field.
                setText(itemAndValue.value?.let { SpannableStringBuilder(it) })
                val newWatcher = FormTextWatcher(itemAndValue)
                textWatcher = newWatcher
                addTextChangedListener(newWatcher)
            }
        }
    }

    /**
     * Only afterTextChanged acts. It copies the whole text into the value after each edit, so
     * value always matches the field.
     */
    class FormTextWatcher(private val itemAndValue: FormItemAndValue) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
        override fun afterTextChanged(editable: Editable?) {
            itemAndValue.value = editable?.toString()
        }
    }
    /**
     * Building an instance is enough to use it, because init attaches it as the input's focus
     * listener and sets the indicator's visibility.
     */
    class LengthFocusListener(private val input: TextView, private val indicator: TextView, private val minLength: Int, private val normalColor: Int, private val highlightColor: Int) : View.OnFocusChangeListener {
        init {
            input.onFocusChangeListener = this
            indicator.visibility = if (minLength > 0) View.VISIBLE else View.INVISIBLE
        }
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (!hasFocus && minLength > 0) {
                // The color changes only when focus leaves a field that has a minimum. For
                // example, with minLength 5, leaving after 3 characters gives the highlight color,
                // and leaving after 5 or more restores the normal color.
                indicator.setTextColor(if (input.length() < minLength) highlightColor else normalColor)
            }
        }
    }
}
