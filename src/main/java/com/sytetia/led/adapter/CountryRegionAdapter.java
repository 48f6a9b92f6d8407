/*
 * Lists countries and regions by their Chinese or English name, chosen by LanguageUtil.isChinese,
 * highlights the selected one in red, and reports taps. The selection is kept as an object and
 * compared field by field on Chinese name, English name and country code. An equal but separate
 * instance is therefore highlighted too.
 */
package com.sytetia.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.R;
import com.sytetia.led.entity.CountryRegion;
import com.sytetia.led.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家地区适配器
 *
 */
public class CountryRegionAdapter extends RecyclerView.Adapter {

    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onItemClicked(CountryRegion countryRegion);
    }

    private Context context;
    private List<CountryRegion> countryRegionList = new ArrayList<>();
    private CountryRegion selectedCountryRegion;

    public CountryRegionAdapter(Context context, List<CountryRegion> countryRegionList) {
        this.context = context;
        // The adapter keeps the caller's list itself, not a copy. setCountryRegion later clears
        // and refills that same list, so the caller sees those changes.
        this.countryRegionList = countryRegionList;
    }

    public void setCountryRegion(List<CountryRegion> countryRegionList) {
        this.countryRegionList.clear();
        this.countryRegionList.addAll(countryRegionList);
        notifyDataSetChanged();
    }

    /**
     * Passing null clears the highlight, because hasSame then returns false.
     */
    public void setSelectedCountryRegion( CountryRegion selectedCountryRegion) {
        this.selectedCountryRegion = selectedCountryRegion;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final CountryRegion countryRegion = countryRegionList.get(i);

        // The language check runs on every bind, so a rebind after a language change shows the
        // other name.
        String name = LanguageUtil.isChinese() ? countryRegion.getChineseName() : countryRegion.getEnglishName();
        holder.textView.setText(name);

        // The row view found by the id iv_power is always hidden in this list.
        holder.constraintLayout.setVisibility(View.GONE);

        boolean isSelected = hasSame(countryRegion);
        holder.textView.setTextColor(context.getColor(isSelected ? R.color.color_DB050F : R.color.white));

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(countryRegion);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryRegionList.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        private ConstraintLayout constraintLayout;
        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            constraintLayout = itemView.findViewById(R.id.iv_power);
            view = itemView;
        }
    }

    /**
     * All three fields must be equal to count as selected. For example, two entries with the same
     * names but different country codes are not both highlighted.
     */
    private boolean hasSame(CountryRegion countryRegion) {
        if (selectedCountryRegion == null) {
            return false;
        }

        boolean isChineseSame = selectedCountryRegion.getChineseName().equals(countryRegion.getChineseName());
        boolean isEnglishSame = selectedCountryRegion.getEnglishName().equals(countryRegion.getEnglishName());
        boolean isCountryCodeSame = selectedCountryRegion.getCountryCode().equals(countryRegion.getCountryCode());

        return isChineseSame && isEnglishSame && isCountryCodeSame;
    }
}
