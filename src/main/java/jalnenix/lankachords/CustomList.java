package jalnenix.lankachords;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row adapter for the themes, genres, years and lyricists lists. Each row shows a name from web
 * and the bitmap at the same index in imageId.
 */
public class CustomList extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] web;
	private final Bitmap[] imageId;

	public CustomList(Activity context,String[] web,Bitmap[] imageId) {
		super(context, R.layout.list_single, web);
		this.context = context;
		this.web = web;
		this.imageId = imageId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView= inflater.inflate(R.layout.list_single, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		txtTitle.setText(web[position]);
		imageView.setImageBitmap(imageId[position]);
		return rowView;
	}
}
