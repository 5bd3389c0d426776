/*
 * Fills a converter tab that has nothing to convert with a single centred text saying the
 * converter is unavailable.
 */
package app.calculator;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.simplecalculate.R;

/**
 * The converter page of a tab that has no converter of its own.
 */
public class DefaultConverterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code, so no layout file or view ids are involved.
        TextView text = new TextView(requireContext());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.conv_unavailable);
        return text;
    }
}
