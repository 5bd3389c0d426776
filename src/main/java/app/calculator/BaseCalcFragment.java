/*
 * Base fragment for the converter screens. It registers as both click and long-click listener,
 * with default handlers that do nothing, resolves a theme accent colour, and attaches a blur to a
 * content view.
 */
package app.calculator;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import theme.ThemeColors;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

/**
 * 统一的基础Fragment，负责模糊和主题色。
 */
public class BaseCalcFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    public int accentColor, styleIndex, accentIndex;

    /**
     * Needs an attached context. A resolveColor result of 0 falls back to R.color.default_color; a
     * nonzero result is resolved again with the same arguments and stored.
     */
    public void resolveAccentColor() {
        styleIndex = CodeConfig.themeType;
        accentIndex = CodeConfig.customColor;
        int themeColor = ThemeColors.resolveColor(styleIndex, accentIndex, requireContext());
        accentColor = themeColor != 0
                ? ThemeColors.resolveColor(styleIndex, accentIndex, requireContext())
                : ContextCompat.getColor(requireContext(), R.color.default_color);
    }

    /**
     * contentView must be a ViewGroup, or the cast throws ClassCastException. If either view is
     * null, no blur is set up.
     */
    public final void setupBlur(BlurView blurView, View contentView) {
        ViewGroup rootView = (ViewGroup) contentView;


        int version = Build.VERSION.SDK_INT;

        if (rootView != null&&blurView!=null) {
            // API 31+ 使用系统模糊，否则使用兼容实现
            blurView.setupWith(rootView,
                    version >= 31 ? new RenderEffectBlur() : new RenderScriptBlur(requireContext()));

        }
    }


    /**
     * Returning false leaves long presses unconsumed unless a subclass overrides this.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
