/*
 * Fills an AdapterView with one item per Category, showing its title and using each category's own
 * id as the item id.
 */
package com.telmevel.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevel.tools.R;
import com.telmevel.tools.model.category.Category;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CategoryAdapter extends BaseAdapter {

    private List<Category> categories;

    private LayoutInflater mInflater;

    /**
     * 定义列数
     */
    private int column;

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the Category, so it follows the category, not its position.
        return this.categories.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh layout is inflated on every call, and the view passed in for reuse is ignored.
        LinearLayout layout = (LinearLayout)mInflater.inflate(R.layout.tpl_category_item, viewGroup, false);
        Category category = categories.get(position);
        TextView title = layout.findViewById(R.id.id_tv_category);
        title.setText(category.getTitle());
        return layout;
    }

    public CategoryAdapter(Context context, List<Category> categories, int column) {
        this.categories = categories;
        this.column = column;
        mInflater = LayoutInflater.from(context);

    }
}
