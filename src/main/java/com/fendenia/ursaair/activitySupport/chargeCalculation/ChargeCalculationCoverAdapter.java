package com.fendenia.ursaair.activitySupport.chargeCalculation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendenia.ursaair.R;
import com.fendenia.ursaair.bean.Cover;

import java.util.ArrayList;

/**
 * <h1>ChargeCalculationCoverAdapter</h1>
 * <p>
 * <b>ChargeCalculationCoverAdapter</b> is the adapter for the list structure that stores all the entities of
 * type Cover used in the project.
 * <p class="notes">
 * <b>Notes:</b><br>
 * If the list is empty the text "No Data" is shown; a cover without denomination shows the common cover name.
 */
public class ChargeCalculationCoverAdapter extends BaseAdapter {

    /**
     * Reference to the context.
     */
    Context context;
    /**
     * data collection.
     */
    ArrayList<Cover> dataSource;
    /**
     * Used to inflate the layout xml from java code.
     */
    private LayoutInflater inflater = null;

    /**
     * Creates the adapter over the given data collection.
     * @param context the context of the screen that calls this adapter.
     * @param dataSource the data collection.
     */
    public ChargeCalculationCoverAdapter(Context context, ArrayList<Cover> dataSource){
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
        // Row ids come from the Cover's own id, widened to long, not from the list position.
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

        // A row view is inflated only when the list has none to recycle; the holder kept in its
        // tag lets recycled rows skip the findViewById lookup.
        if(convertView == null){
            vi = inflater.inflate(R.layout.adapter_common_layout, null);

            holder = new ViewHolder();
            holder.denomination = vi.findViewById(R.id.adapter_common_layout_text);
            // The cover is stored only when the row is first inflated, so a recycled row keeps the
            // cover it was created for.
            holder.cover = dataSource.get(position);

            vi.setTag(holder);
        }
        else{
            // Every recycled view is expected to come from this method, so its tag is always a
            // ViewHolder.
            holder = (ViewHolder)vi.getTag();
        }

        if(dataSource.size() < 1){
            holder.denomination.setText("No Data");
        }
        else{
            // The text is read again from the current position on every call, so recycled rows
            // show the right item.
            Cover tempValue = dataSource.get(position);

            String text = tempValue.getDenomination();

            // getDenomination must not return null or equals throws; an empty denomination falls
            // back to the common cover string.
            if(text.equals("")){
                text = context.getResources().getString(R.string.commonCover);
            }

            holder.denomination.setText(text);
        }

        return vi;
    }

    /**
     * Return the data collection.
     * @return the data collection.
     */
    public ArrayList<Cover> getDataSource(){
        return this.dataSource;
    }

    /**
     * <h2>ViewHolder</h2>
     * <p>
     * <b>ViewHolder</b> is internal class that has the components to be displayed in each list element and
     * stores a reference to the object it represents.
     */
    public static class ViewHolder{
        //Elements that will be displayed
        public TextView surface;
        public TextView widthHeight;
        public TextView denomination;
        //The object to which it refers
        public Cover cover;
    }
}
