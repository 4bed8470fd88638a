package com.garvetec.custom.incoming.items;

import com.eu.habbo.Emulator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static cache of the furniture data file, mapping each entry's id to its name, description and
 * custom params; state is shared process-wide, read and reloaded under the class lock.
 */
public class FurnitureDataLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(FurnitureDataLoader.class);

    private static final Map<Integer, FurnitureData> furnitureDataMap = new HashMap<>();
    /**
     * Read once when the class is first loaded, so a path changed in config later is not picked
     * up.
     */
    private static final String FILE_PATH = Emulator.getConfig().getValue("furnieditor.furnituredatajson.path");
    private static long lastModified = -1;
    /**
     * Lets reloadData retry a load that failed without the file changing, because lastModified is
     * only updated after a successful parse.
     */
    private static boolean isLoaded = false; // Set once the data has been loaded successfully

    // Load the data from the JSON file
    public static synchronized void loadData() {
        try (InputStream is = new FileInputStream(FILE_PATH)) {
            JSONObject json = new JSONObject(new JSONTokener(is));

            // Access the "roomitemtypes" and "wallitemtypes" parts
            JSONArray roomItemTypes = json.optJSONObject("roomitemtypes") != null ? json.getJSONObject("roomitemtypes").optJSONArray("furnitype") : new JSONArray();
            // A missing section becomes an empty array so the other section still loads.
            JSONArray wallItemTypes = json.optJSONObject("wallitemtypes") != null ? json.getJSONObject("wallitemtypes").optJSONArray("furnitype") : new JSONArray();

            loadFurnitureData(roomItemTypes);
            loadFurnitureData(wallItemTypes);

            // Update last modified timestamp
            lastModified = new File(FILE_PATH).lastModified();
            
			// Reached only when both sections parsed; an exception part way leaves entries added
			// so far in the map.
			isLoaded = true;
			 LOGGER.info("FurnitureData.json Loaded ~");
        } catch (Exception e) {
            e.printStackTrace();
             LOGGER.info("Failed to load furniture data.");
        }
    }




  /**
   * Rereads only when the file is newer than the last successful load, or when no load has
   * succeeded yet. A missing file reports 0 and so never counts as newer.
   */
  public static synchronized void reloadData() {
    	
        File file = new File(FILE_PATH);
        if (file.lastModified() > lastModified) {
            // Cleared before loading so entries removed from the file disappear; if the load then
            // fails, the map stays empty until the next change or retry.
            furnitureDataMap.clear(); // Clear existing data
            loadData(); // Reload from the JSON file
            LOGGER.info("FurnitureData.json Reloaded successfully");
        } else if (!isLoaded) {
            // Load data if it has not been loaded yet
            loadData();
            LOGGER.info("FurnitureData.json Reloaded successfully");
        }
    }







    private static void loadFurnitureData(JSONArray furnitypes) {
        for (int i = 0; i < furnitypes.length(); i++) {
            JSONObject furnitype = furnitypes.getJSONObject(i);
            // An entry without an id throws and aborts the whole load; ids in both sections share
            // one map, so a later duplicate overwrites an earlier one.
            int id = furnitype.getInt("id");
            String name = furnitype.optString("name", "");
            String description = furnitype.optString("description", "");
            String customparams = furnitype.optString("customparams", "");

            furnitureDataMap.put(id, new FurnitureData(name, description, customparams));
        }
    }

    public static synchronized FurnitureData getFurnitureData(int id) {
        return furnitureDataMap.get(id);
    }

    public static class FurnitureData {
        private final String name;
        private final String description;
        private final String customparams;

        public FurnitureData(String name, String description, String customparams) {
            this.name = name;
            this.description = description;
            this.customparams = customparams;
        }
        
        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getCustomParams() {
            return customparams;
        }
        
    }
}
