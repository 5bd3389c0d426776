/*
 * Lets the user pick one of six presets from a horizontally snapping icon strip, then saves the
 * values that preset stands for. onCreateView builds the strip, scrolls it to position 3 and hands
 * this fragment to the scroll, button, switch and adapter listeners. applyMode turns a position
 * into a set of cached field values and a label shown through showLabel. The first onResume after
 * each new view writes the position-3 preset. Every onPause copies the cached fields into
 * CodeConfig and then calls CalcHelper.saveParameters, so statusText has to be bound before any
 * label is shown.
 */
package app.calculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.MultiListener;
import app.ui.handlers.ClickHandler;
import app.ui.handlers.RecordListAdapter;
import app.calc.misc.CalcHelper;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.widget.PickerLayoutManager;
import com.example.simplecalculate.ui.account.ConfigCheckListener;

import java.util.ArrayList;

import timber.log.Timber;

public class ModePickerFragment extends Fragment {
    // 定义 RecyclerView 控件，用于显示图标列表
    public RecyclerView recyclerView;
    // 定义 ArrayList，存储列表中图标的 ID
    public ArrayList iconIds = new ArrayList();
    // 定义 RecordListAdapter，用于管理 RecyclerView 中的数据和视图
    public RecordListAdapter adapter;
    // 适配器的默认下标
    public static final int DEFAULT_INDEX = 0;
    // 定义缓存变量，用于缓存用户选择的设置值
    public int mode;
    /**
     * Along with mode, these hold the current preset until onPause copies each into CodeConfig:
     * pitch to themeType, color to customColor, unit to fractionMode, autoPlay to waveThemeEnable,
     * soundFlag to voice and enabled to deg.
     */
    public int pitch;
    public int color;
    public int unit;
    public boolean autoPlay;
    public boolean soundFlag;
    public boolean enabled;
    // 定义一个 TextView 控件，用于在界面需要时显示标签文本
    public TextView statusText;
    // 部分模式使用的布尔值
    public boolean defaultFlag = true;
    // 当前视图是否已写入默认模式
    private boolean modeInitialized;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint({"MissingInflatedId", "ClickableViewAccessibility", "NotifyDataSetChanged"})
    @Nullable
    @Override
    // 该方法的主要功能是完成 Fragment 视图的创建，并对界面中的各个控件进行初始化处理
    // 包括绑定布局文件、设置控件样式、初始化列表、注册事件监听器等操作
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.portraitpickerview, container, false);
        recyclerView = view.findViewById(R.id.fgmt1RlvList);
        final Button leButton = view.findViewById(R.id.fgmt1BtnLe);
        final Button riButton = view.findViewById(R.id.fgmt1BtnRi);
        final Button deButton = view.findViewById(R.id.fgmt1BtnDe);
        final SwitchCompat switchCompat = view.findViewById(R.id.fgmt1BtnSw);
        statusText = view.findViewById(R.id.fgmt1TbxTx);
        // Turning off nested scrolling keeps the strip's horizontal scrolling from being passed on
        // to an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // 初始化水平方向的选取器布局
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(RecyclerView.HORIZONTAL);
        pickerLayoutManager.falloffRange = 0.90f;
        pickerLayoutManager.fadeEnabled = true;
        pickerLayoutManager.shrinkAmount = 0.15f;
        // A fresh list is made on each call because the fragment can build its view again;
        // appending to the list kept from the field initializer or an earlier view would add the
        // six icons a second time.
        iconIds = new ArrayList();
        //初始化选取器控件
        iconIds.add(R.drawable.iconpager0);
        iconIds.add(R.drawable.iconpager1);
        iconIds.add(R.drawable.iconpager2);
        iconIds.add(R.drawable.iconpager3);
        iconIds.add(R.drawable.iconpager4);
        iconIds.add(R.drawable.iconpager5);
        adapter = new RecordListAdapter(iconIds, DEFAULT_INDEX);
        // LinearSnapHelper makes a fling settle with the nearest item centred, so the strip always
        // rests on one icon.
        final LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(pickerLayoutManager);
        recyclerView.setAdapter(adapter);
        // Position 3 matches the preset that onResume writes, so the centred icon agrees with the
        // cached values when the screen first opens.
        recyclerView.smoothScrollToPosition(3);
        recyclerView.addOnScrollListener(new PagerScrollListener(this));
        leButton.setOnClickListener(new PickerButtonListener(this, 0));
        riButton.setOnClickListener(new PickerButtonListener(this, 1));
        deButton.setOnClickListener(new ClickHandler(this, 16, deButton));
        switchCompat.setOnCheckedChangeListener(new ConfigCheckListener(3,ModePickerFragment.this));
        adapter.tag = new MultiListener(15,this);
        return view;
    }

    @Override
    // 视图销毁回调
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter and list lets the destroyed view be collected, and clearing
        // modeInitialized makes the next view's first onResume write its defaults again.
        adapter = null;
        recyclerView = null;
        modeInitialized = false;
    }

    // 暂停时保存当前模式的设置
    @Override
    public final void onPause() {
        super.onPause();
        // Every field is copied into CodeConfig before saveParameters runs, so the saved state
        // matches the current preset; requireActivity throws if the fragment is no longer
        // attached.
        CodeConfig.themeMode = mode;
        CodeConfig.waveThemeEnable = autoPlay;
        CodeConfig.themeType = pitch;
        CodeConfig.customColor = color;
        CodeConfig.fractionMode = unit;
        CodeConfig.voice = soundFlag;
        CodeConfig.deg = enabled;
        Timber.d("声音状态：%s", new Object[]{soundFlag});
        // 保存设置
        CalcHelper.saveParameters(0, 1, requireActivity());
    }
    //恢复默认设置
    @Override
    public final void onResume() {
        super.onResume();
        // With this guard the defaults are written once per view; without it, returning from
        // another screen would overwrite a preset the user had already picked.
        if (modeInitialized) {
            return;
        }
        modeInitialized = true;
        // This relies on statusText having been bound in onCreateView.
        showLabel(3);
        // These are the same values as position 3 and the default case in applyMode, so every
        // first resume of a new view matches the picker, which onCreateView scrolls to 3.
        mode = 2;
        pitch = 9;
        color = 0xFFFA6B21;
        autoPlay = false;
        unit = 1;
        enabled = defaultFlag;
    }

    //根据选中位置设置模式参数
    public final void applyMode(int position) {
        // Each case sets the same fields, so a preset never keeps a value from the one before it.
        // For example, position 4 gives mode 2, pitch 2, autoPlay equal to defaultFlag and enabled
        // false. Only position 5 uses mode 1, unit is 1 in every case, and any position outside 0
        // to 5 falls back to the position-3 values.
        switch (position) {
            case 5:
                showLabel(5);
                mode = 1;
                pitch = 6;
                color = 0xFFA65BD0;
                autoPlay = false;
                unit = 1;
                enabled = false;
                break;
            case 4:
                showLabel(4);
                mode = 2;
                pitch = 2;
                color = 0xFF32BD30;
                autoPlay = defaultFlag;
                unit = 1;
                enabled = false;
                break;
            case 3:
                showLabel(3);
                mode = 2;
                pitch = 9;
                color = 0xFFFA6B21;
                autoPlay = false;
                unit = 1;
                enabled = defaultFlag;
                break;

            case 2:
                showLabel(2);
                mode = 2;
                pitch = 6;
                color = 0xFF00BCD4;
                autoPlay = defaultFlag;
                unit = 1;
                enabled = false;
                break;

            case 1:
                showLabel(1);
                mode = 2;
                pitch = 0;
                color = 0xFF297FF9;
                autoPlay = defaultFlag;
                unit = 1;
                enabled = false;
                break;

            case 0:
                showLabel(0);
                mode = 2;
                pitch = 5;
                color = 0xFFE81A1A;
                autoPlay = defaultFlag;
                unit = 1;
                enabled = false;
                break;
            default:
                showLabel(3);
                mode = 2;
                pitch = 9;
                color = 0xFFFA6B21;
                autoPlay = false;
                unit = 1;
                enabled = defaultFlag;
                break;
        }
    }

    //显示计算模式
    public final void showLabel(int position) {
        // The check keeps position inside the six-entry array; an out-of-range value leaves the
        // label as it is. For example, position 2 shows mode_edit.
        if (position >= 0 && position <= 5) {
            int[] stringIds = new int[]{
                    R.string.mode_study,
                    R.string.mode_focus,
                    R.string.mode_edit,
                    R.string.mode_clear,
                    R.string.mode_send,
                    R.string.mode_revoke
            };
            // getString is used only for the log; the line after it sets the text straight from
            // the resource id.
            Timber.d("text:%s", new Object[]{getString(stringIds[position])});
            statusText.setText(stringIds[position]);
        }
    }

}
