/*
 * Holds a fixed set of named integer constants, one for each widget or text style name, so other
 * code can refer to a style by a compile-time int instead of a string. There is no state or
 * behaviour; callers only read the fields.
 */
package com.google.android.material;

/**
 * Being final with only static fields, the class cannot be subclassed and needs no instance for
 * its values to be read.
 */
public final class R$style {
    /**
     * Each initializer is a constant expression, so javac copies the value into every class that
     * reads it; a changed number here only reaches callers once they are recompiled.
     */
    public static final int MaterialAlertDialog_MaterialComponents = 2132017460;
    public static final int TextAppearance_AppCompat_Caption = 2132017566;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2132017994;
    public static final int Widget_Design_AppBarLayout = 2132018059;
    public static final int Widget_Design_BottomSheet_Modal = 2132018061;
    public static final int Widget_Design_FloatingActionButton = 2132018063;
    public static final int Widget_Design_TextInputEditText = 2132018068;
    public static final int Widget_Design_TextInputLayout = 2132018069;
    public static final int Widget_Material3_SearchBar = 2132018199;
    public static final int Widget_Material3_SearchView = 2132018201;
    public static final int Widget_Material3_SideSheet = 2132018204;
    public static final int Widget_MaterialComponents_BottomAppBar = 2132018243;
    public static final int Widget_MaterialComponents_Button = 2132018251;
    public static final int Widget_MaterialComponents_CardView = 2132018263;
    public static final int Widget_MaterialComponents_ChipGroup = 2132018269;
    /**
     * This field comes after ChipGroup by name, yet its value is smaller (2132018265 against
     * 2132018269), so field order does not track numeric order.
     */
    public static final int Widget_MaterialComponents_Chip_Action = 2132018265;
    public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 2132018275;
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 2132018276;
    public static final int Widget_MaterialComponents_CompoundButton_Switch = 2132018277;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 2132018279;
    public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 2132018283;
    public static final int Widget_MaterialComponents_MaterialCalendar = 2132018284;
    public static final int Widget_MaterialComponents_ShapeableImageView = 2132018320;
    public static final int Widget_MaterialComponents_Slider = 2132018321;
    public static final int Widget_MaterialComponents_TimePicker_Clock = 2132018343;
    public static final int Widget_MaterialComponents_Toolbar = 2132018351;
    /**
     * No two fields in this class share a value, so any one of these numbers maps back to exactly
     * one name here.
     */
    public static final int Widget_MaterialComponents_Tooltip = 2132018355;
}
