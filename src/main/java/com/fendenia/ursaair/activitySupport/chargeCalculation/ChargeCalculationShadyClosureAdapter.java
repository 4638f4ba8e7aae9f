package com.fendenia.ursaair.activitySupport.chargeCalculation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.bean.ShadyClosure;

import java.util.ArrayList;

/**
 * <h1>ChargeCalculationShadyClosureAdapter</h1>
 * <p>
 * <b>ChargeCalculationShadyClosureAdapter</b> is the adapter for the list structure that stores all the entities of
 * type ShadyClosure used in the project.
 */
public class ChargeCalculationShadyClosureAdapter extends BaseAdapter {

    /**
     * Reference to the context.
     */
    Context context;
    /**
     * data collection.
     */
    ArrayList<ShadyClosure> dataSource;

    /**
     * Used to inflate the layout xml from java code.
     */
    private LayoutInflater inflater = null;

    /**
     * Creates the adapter over the given data collection.
     * @param context the context of the screen that calls this adapter.
     * @param dataSource the data collection.
     */
    public ChargeCalculationShadyClosureAdapter(Context context, ArrayList<ShadyClosure> dataSource){
        this.context = context;
        this.dataSource = dataSource;

        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Gets the quantity of elements displayed by the adapter.
     * @return the quantity of elements displayed by the adapter.
     */
    @Override
    public int getCount() {
        return dataSource.size();
    }

    /**
     * Gets the element that is in the position
     * @param position position of the element sought
     * @return The element that is in the position.
     */
    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    /**
     * Gets the identifier of the element.
     * @param position position of the element sought
     * @return the identifier of the element
     */
    @Override
    public long getItemId(int position) {
        // The id returned is the ShadyClosure's own id, not the list position.
        return dataSource.get(position).getId();
    }

    /**
     * Generates and returns everything necessary to display the desired element.
     * @param position position of the element to display
     * @param convertView the view currently displaying
     * @param parent parent of the view
     * @return everything necessary to display the desired element
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        ChargeCalculationShadyClosureAdapter.ViewHolder holder;

        // Rows are inflated only when no view is offered for reuse; the ViewHolder in the tag
        // avoids a new findViewById on reuse.
        if(convertView == null){
            vi = inflater.inflate(R.layout.adapter_common_layout, null);

            holder = new ChargeCalculationShadyClosureAdapter.ViewHolder();
            holder.denomination = vi.findViewById(R.id.adapter_common_layout_text);
            // The ShadyClosure is stored only when the row is first inflated, so after recycling
            // it still refers to the item the view was created for.
            holder.sunnyClosure = dataSource.get(position);

            vi.setTag(holder);
        }
        else{
            // A reused view is assumed to carry a ViewHolder of this adapter's own type in its
            // tag.
            holder = (ChargeCalculationShadyClosureAdapter.ViewHolder)vi.getTag();
        }

        if(dataSource.size() < 1){
            holder.denomination.setText("No Data");
        }
        else{
            // The item is fetched again by position, so the label always matches the row being
            // shown.
            ShadyClosure tempValue = dataSource.get(position);

            String text = tempValue.getDenomination();

            // A null denomination would throw here; an empty one shows the common closure string
            // instead.
            if(text.equals("")){
                text = context.getResources().getString(R.string.commonClosure);
            }

            holder.denomination.setText(text);
        }

        return vi;
    }

    /**
     * Return the data collection.
     * @return the data collection.
     */
    public ArrayList<ShadyClosure> getDataSource(){
        return dataSource;
    }

    /**
     * <h2>ViewHolder</h2>
     * <p>
     * <b>ViewHolder</b> is internal class that has the components to be displayed in each list element and
     * stores a reference to the object it represents.
     */
    public static class ViewHolder{
        //Elements that will be displayed
        public TextView denomination;
        //The object to which it refers
        public ShadyClosure sunnyClosure;
    }
}
