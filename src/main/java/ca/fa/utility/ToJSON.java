package ca.fa.utility;

import org.json.JSONObject;

/**
 * This interface contains one method. This method should return a json object containing the information related to the instance.
 */
public interface ToJSON {

	/**
	 * Creates a json object containing information related to the instance of the class implementing this interface. This method is used by 
	 * some objects to provide information on the data they manage.
	 * 
	 * @return A json object containing information on this instance.
	 */
	public JSONObject toJSON();
}
