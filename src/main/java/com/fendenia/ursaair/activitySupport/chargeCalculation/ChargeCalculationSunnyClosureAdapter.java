package com.fendenia.ursaair.activitySupport.chargeCalculation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.bean.SunnyClosure;

import java.util.ArrayList;

/**
 * <h1>ChargeCalculationSunnyClosureAdapter</h1>
 * <p>
 * <b>ChargeCalculationSunnyClosureAdapter</b> is the adapter for the list structure that stores all the entities of
 * type SunnyClosure used in the project.
 */
public class ChargeCalculationSunnyClosureAdapter extends BaseAdapter {

    /**
     * Reference to the context.
     */
    Context context;
    /**
     * data collection.
     */
    ArrayList<SunnyClosure> dataSource;

    /**
     * Used to inflate the layout xml from java code.
     */
    private LayoutInflater inflater = null;

    /**
     * Creates the adapter over the given data collection.
     * @param context the context of the screen that calls this adapter.
     * @param dataSource the data collection.
     */
    public ChargeCalculationSunnyClosureAdapter(Context context, ArrayList<SunnyClosure> dataSource){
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
        // Item ids are taken from SunnyClosure.getId(), so they stay tied to the entity when the
        // list order changes.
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

        ViewHolder holder;

        // Only a fresh row gets inflated and a new holder; reused rows get the holder back from
        // their tag.
        if(convertView == null){
            vi = inflater.inflate(R.layout.adapter_common_layout, null);

            holder = new ViewHolder();
            holder.denomination = vi.findViewById(R.id.adapter_common_layout_text);
            // Set once at inflation, so a recycled row keeps the first SunnyClosure it showed.
            holder.sunnyClosure = dataSource.get(position);

            vi.setTag(holder);
        }
        else{
            holder = (ViewHolder)vi.getTag();
        }

        if(dataSource.size() < 1){
            holder.denomination.setText("No Data");
        }
        else{
            // Re-read by position on every call so the text follows the current item.
            SunnyClosure tempValue = dataSource.get(position);

            String text = tempValue.getDenomination();

            // The denomination must be non-null; when it is empty the shared closure label is
            // used.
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
    public ArrayList<SunnyClosure> getDataSource(){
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
        public SunnyClosure sunnyClosure;
    }
}
