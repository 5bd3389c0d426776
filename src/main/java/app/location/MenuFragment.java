/*
 * Hosts a searchable grid of menu entries that can be reordered by dragging. onCreate reads theme
 * settings and builds menuOrder from CodeConfig's permutation table. onCreateView gives that list
 * to MenuAdapter, attaches MenuTouchCallback for long-press dragging, hooks SearchTextWatcher to
 * filter and to toggle dragging, and applies the accent color. After each drag, the callback
 * writes the new list into menuOrder and its id array into savedOrder. onPause stores both, so the
 * order survives the fragment. onDestroyView drops the view references, so methods touching views
 * only work between onCreateView and onDestroyView.
 */
package app.location;

import app.calc.CalcHandler;
import app.calculator.BaseCalcFragment;
import app.ui.callbacks.MultiListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.EditorActionHandler;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.menu.data.MenuData;
import com.example.simplecalculate.ui.setting.EditMenuOrderFragment;
import com.example.simplecalculate.widget.ClearEditText;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeColors;
import timber.log.Timber;
import util.AppUtils;

public class MenuFragment extends BaseCalcFragment {

    /**
     * Copied from CodeConfig in resolveAccentColor and passed to ThemeColors.resolveColor in
     * onCreateView and onResume; themeVariant below is used the same way.
     */
    public int themeIndex;
    public int themeVariant;
    /**
     * When true, applyThemeColor paints a gradient background and recolors text and icons; when
     * false, it changes nothing.
     */
    public boolean useGradient;
    public EditText searchInput;
    public RecyclerView recyclerView;
    public TextView clearButton;
    public Button iconButton;
    public View contentView;
    public MenuAdapter menuAdapter;
    /**
     * After onCreateView this is the same list object the adapter uses as allMenus.
     * MenuTouchCallback reassigns it after every drag.
     */
    public List menuOrder = new ArrayList();
    /**
     * Used as the adapter's initial pageIndex, so the grid starts on the first page.
     */
    public static final int defaultValue = 0;
    /**
     * Starts as CodeConfig's permutation table. Each drag replaces it with toIdArray of the new
     * order, and onPause writes it back.
     */
    public int[] savedOrder;

    /**
     * Maps each MenuData to its getId in list order, so entries with ids 5, 2, 9 give [5, 2, 9]. A
     * null or empty list gives a new array of 24 zeros.
     */
    public static int[] toIdArray(List list) {
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            int[] values = new int[size];
            for (int i = 0; i < size; i++) {
                MenuData data = (MenuData) list.get(i);
                values[i] = data.getId();
            }
            return values;
        }
        return new int[24];
    }

    @Override
    public final void resolveAccentColor() {
        themeIndex = CodeConfig.themeType;
        themeVariant = CodeConfig.customColor;
        if (ThemeColors.resolveColor(themeIndex, themeVariant, requireContext()) == 0) {
            Context context = requireContext();
            ContextCompat.getColor(context, R.color.colorPrimary);
        } else {
            ThemeColors.resolveColor(themeIndex, themeVariant, requireContext());
        }
        useGradient = CodeConfig.fillThemeEnable;
        savedOrder = CodeConfig.getPermutationTable();
    }

    public final void applyThemeColor(int color) {
        Object[] objects = {};
        Timber.Tree logger = Timber.Forest;
        logger.d("执行图标更换主题 alterThemeColor", objects);
        // 0 means no color was resolved, so nothing is repainted.
        if (color == 0) return;
        if (useGradient) {
            // The two gradient stops are the theme color blended with opaque black (-16777216) at
            // 0.98 and with opaque white (-1) at 0.8, drawn from bottom to top.
            int[] colors = {AppUtils.blendColors(color, -16777216, 0.98), AppUtils.blendColors(color, -1, 0.8)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            contentView.setBackground(gradientDrawable);
            int accentColor = ThemeColors.toTextColor(requireContext(), color);
            // Assigning the field does not rebind, so items already shown keep their old title
            // color until they are bound again.
            menuAdapter.textColor = accentColor;
            searchInput.setHintTextColor(accentColor);
            searchInput.setTextColor(accentColor); // 设置文本颜色
            clearButton.setTextColor(accentColor);
            Button buttonc = this.iconButton;
            // Index 0 holds the left drawable. It is tinted and then set back as the start
            // drawable, with no drawable on the other sides.
            Drawable[] drawables = buttonc.getCompoundDrawables();
            Drawable drawable = drawables[0];
            if (drawable != null) {
                drawable.setTint(accentColor);
                buttonc.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], null, null, null);
            }
            // This cast needs search_input in fragment_menu to be a ClearEditText.
            ClearEditText editext = (ClearEditText) searchInput;
            editext.setIconColor(accentColor);
            logger.d("执行图标更换主题颜色，%s", Integer.toHexString(accentColor));
        }
    }

    /**
     * Runs only while attached to an activity, and calls the input method manager only when it
     * reports active. requireView throws if no view exists, so it must be called while the view is
     * alive.
     */
    public final void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(requireView().getApplicationWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View target) {
        String openTarget;
        Bundle bundle;
        Intent intent;
        if (target.getId() == R.id.quiz) {
            intent = new Intent(requireContext(), SettingsActivity.class);
        } else if (target.getId() == R.id.clear_check) {
            hideKeyboard();
            searchInput.clearFocus();
            // Emptying the text fires SearchTextWatcher, which refilters with an empty string,
            // hides this button and re-enables dragging.
            searchInput.setText("");
            return;
        } else if (target.getId() != R.id.theme_color_menu) {
            return;
        } else {
            intent = new Intent(requireContext(), SettingsActivity.class);
            bundle = new Bundle();
            // 要在设置页中打开的页面 id
            int configId = 2131296951;
            // The page id travels as a string under the key fragmentId.
            openTarget = String.valueOf(configId);
            bundle.putString("fragmentId", openTarget);
            intent.putExtras(bundle);
        }
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme fields and savedOrder must be filled before the view is built, because
        // onCreateView and applyThemeColor read them.
        resolveAccentColor();
        Context context = requireContext();
        int[] temp = CodeConfig.getPermutationTable();
        // Turns the stored id table into the ordered list of MenuData shown in the grid.
        menuOrder = EditMenuOrderFragment.loadMenuList(temp, context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_menu, viewGroup,false);
        recyclerView = view.findViewById(R.id.menu_recycler_view);
        contentView = view.findViewById(R.id.main_content);
        searchInput = view.findViewById(R.id.search_input);
        clearButton = view.findViewById(R.id.clear_check);
        ImageButton settingsButton = view.findViewById(R.id.quiz);
        BlurView blurView = view.findViewById(R.id.blur_view);
        iconButton = view.findViewById(R.id.theme_color_menu);
        menuAdapter = new MenuAdapter();
        requireContext();
        // Four columns with the adapter's cap of 12 give at most three rows per page.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // 初始化原始数据和过滤后数据
        menuAdapter.allMenus = menuOrder;
        // Both fields point at the same list, so swaps done during a drag show in the filtered
        // view too.
        menuAdapter.filteredMenus = menuAdapter.allMenus;
        menuAdapter.pageIndex = defaultValue;
        menuAdapter.menuClickCallback = new CalcHandler(19, this);
        // Carries this fragment as its target; MenuTouchCallback casts it back to MenuFragment.
        menuAdapter.dragCallback = new MultiListener(20, this);
        recyclerView.setAdapter(menuAdapter);
        MenuTouchCallback touchCallback = new MenuTouchCallback();
        // Dragging starts on; SearchTextWatcher turns it off while search text is present.
        touchCallback.dragEnabled = true;
        touchCallback.adapter = menuAdapter;
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        // The clear button stays hidden until the watcher sees text.
        clearButton.setVisibility(View.GONE);
        // 清空搜索框
        clearButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        // The watcher gets the touch callback so it can switch dragging on and off as the text
        // changes.
        SearchTextWatcher textWatcher = new SearchTextWatcher(this, touchCallback);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new EditorActionHandler(this,1));
        searchInput.setOnFocusChangeListener(new MenuFocusListener(this));
        int blurVis = useGradient ? View.GONE : View.VISIBLE;
        blurView.setVisibility(blurVis);
        blurView.setVisibility(View.VISIBLE);
        // Below API 31 the blur view is hidden. On 31 and above, ThemeColors.setupBlur ties it to
        // the root view.
        if (Build.VERSION.SDK_INT < 31) {
            blurView.setVisibility(View.GONE);
        } else {
            ThemeColors.setupBlur((ViewGroup)view, blurView);
        }
        // Runs after every view field is assigned, because applyThemeColor writes to them.
        applyThemeColor(ThemeColors.resolveColor(themeIndex, themeVariant, requireContext()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
        // The adapter's list references are cleared before the adapter is dropped, so it no longer
        // holds menuOrder.
        menuAdapter.allMenus = null;
        menuAdapter.filteredMenus = null;
        menuAdapter = null;
        contentView = null;
        searchInput = null;
        clearButton = null;
        iconButton = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause and saves both the id table and the ordered list, so a drag is kept
        // even if the fragment is then destroyed.
        CodeConfig.permutationTable = savedOrder;
        EditMenuOrderFragment.saveMenuList(requireContext(), menuOrder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the accent color from the stored theme fields each time the fragment returns.
        applyThemeColor(ThemeColors.resolveColor(themeIndex, themeVariant, requireContext()));
        View view = getView();
        if (view != null) {
            View settingsContainer = view.findViewById(R.id.search_group);
            View rootView = requireActivity().getWindow().getDecorView().getRootView();
            // The listener is set on the window's root view and pads the search_group container
            // when window insets are applied.
            InsetsPaddingListener2 listener = new InsetsPaddingListener2(settingsContainer, 26);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
        }
        // The keyboard is hidden on resume and again on stop, so it is not left open across screen
        // changes.
        hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }
}
