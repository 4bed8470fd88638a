/*
 * Saves an editor submission for the base item behind a furniture item in the sender's room. After
 * a permission check, it reads the full field list from the packet and overwrites that items_base
 * row. It then reloads the item manager's definitions and pushes a fresh relative map to occupied
 * rooms. The current name, description and custom params come from FurnitureDataLoader's cache
 * through the row's sprite id. When any submitted value differs, the matching data file entries
 * are rewritten, the renderer config's furnidata URL version is raised by one, and the cache is
 * refreshed.
 */
package com.garvetec.custom.incoming.items;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.outgoing.rooms.RoomRelativeMapComposer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveFurniEditEvent extends MessageHandler
{

	 private static final Logger logger = LoggerFactory.getLogger(SaveFurniEditEvent.class);
	 
	@Override
	public void handle() throws Exception 
	{
		
		int itemId = this.packet.readInt();
        Room room = this.client.getHabbo().getHabboInfo().getCurrentRoom();
        HabboItem item = room == null ? null : room.getHabboItem(itemId);
        
// A user with no current room has no item; the permission check still comes first.
if (!this.client.getHabbo().hasPermission("acc_save_furnieditor")) {
    this.client.getHabbo().whisper("You do not have permissions to do this.");
    return;  // Exit the method after sending the message
}
        
        
// The remaining packet fields are read only in this branch, so for a missing item the rest of the
// message is never consumed.
if(item != null && item.getBaseItem() != null)
{
	String furniName = this.packet.readString();
	String furniDesc = this.packet.readString();
    String itemName = this.packet.readString();
    String publicName = this.packet.readString();
    int width = this.packet.readInt();
    int length = this.packet.readInt();

    // Stack height arrives as text; "1.5" gives 1.5, while text Double.parseDouble rejects throws
    // NumberFormatException out of handle before anything is written.
    double stackHeight = Double.parseDouble(this.packet.readString());

    // Each flag is true only for exactly 1, so 0, 2 or -1 give false; these nine reads must follow
    // the client's field order.
    boolean allowStack = this.packet.readInt() == 1;
    boolean allowSit = this.packet.readInt() == 1;
    boolean allowLay = this.packet.readInt() == 1;
    boolean allowWalk = this.packet.readInt() == 1;
    boolean allowGift = this.packet.readInt() == 1;
    boolean allowTrade = this.packet.readInt() == 1;
    boolean allowRecycle = this.packet.readInt() == 1;
    boolean allowMarketplaceSell = this.packet.readInt() == 1;
    boolean allowInventoryStack = this.packet.readInt() == 1;
	
    String interactionType = this.packet.readString();
    int interactionModesCount = this.packet.readInt();
    String vendingIds = this.packet.readString();
    String multiheight = this.packet.readString();
    String customParams = this.packet.readString(); // Read customParams as string
    int effectIdMale = this.packet.readInt();
    int effectIdFemale = this.packet.readInt();
	 
    
    // Refreshing first means the current values compared below reflect the data file as it is now.
    FurnitureDataLoader.reloadData();
    
    int baseItemId = item.getBaseItem().getId();
    
    String itemType = null;
    int spriteId = 0;
    String currentName = null;
    String currentDescription = null;
    String currentParams = null;

    // Fetch the item's type and sprite ID from the items_base table
    try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
         PreparedStatement statement = connection.prepareStatement("SELECT type, sprite_id FROM items_base WHERE id = ?")) {

        statement.setInt(1, baseItemId);
        ResultSet resultSet = statement.executeQuery();
        if (resultSet.next()) {
            itemType = resultSet.getString("type");
            spriteId = resultSet.getInt("sprite_id");
        }
    } catch (Exception e) {
        logger.error("Error fetching item data from database", e);
    }
    
    // If the row is missing, the query fails or the cache lacks the sprite id, all three current
    // values stay null, so the comparison below counts as a change.
    if (itemType != null) {
        FurnitureDataLoader.FurnitureData data = FurnitureDataLoader.getFurnitureData(spriteId);
        if (data != null) {
            currentName = data.getName();
            currentDescription = data.getDescription();
            currentParams = data.getCustomParams();
        } else {
            logger.warn("Furniture data not found for sprite ID: {}", spriteId);
        }
    }

    // Save the updates to the database
  
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "UPDATE items_base SET item_name = ?, public_name = ?, width = ?, length = ?, stack_height = ?, " +
                     "allow_stack = ?, allow_sit = ?, allow_lay = ?, allow_walk = ?, allow_gift = ?, allow_trade = ?, " +
                     "allow_recycle = ?, allow_marketplace_sell = ?, allow_inventory_stack = ?, interaction_type = ?, " +
                     "interaction_modes_count = ?, vending_ids = ?, multiheight = ?, customparams = ?, " +
                     "effect_id_male = ?, effect_id_female = ? WHERE id = ?")) {
        	
        	
        	// Placeholders 1 to 21 follow the column order in the statement, with booleans stored
        	// as 1 or 0; furniName and furniDesc are not among them and reach only the data file.
        	statement.setString(1, itemName);
            statement.setString(2, publicName);
            statement.setInt(3, width);
            statement.setInt(4, length);
            statement.setDouble(5, stackHeight);
            statement.setInt(6, allowStack ? 1 : 0);
            statement.setInt(7, allowSit ? 1 : 0);
            statement.setInt(8, allowLay ? 1 : 0);
            statement.setInt(9, allowWalk ? 1 : 0);
            statement.setInt(10, allowGift ? 1 : 0);
            statement.setInt(11, allowTrade ? 1 : 0);
            statement.setInt(12, allowRecycle ? 1 : 0);
            statement.setInt(13, allowMarketplaceSell ? 1 : 0);
            statement.setInt(14, allowInventoryStack ? 1 : 0);
            statement.setString(15, interactionType);
            statement.setInt(16, interactionModesCount);
            statement.setString(17, vendingIds);
            statement.setString(18, multiheight);
            statement.setString(19, customParams);
            statement.setInt(20, effectIdMale);
            statement.setInt(21, effectIdFemale);
            statement.setInt(22, item.getBaseItem().getId());
            statement.executeUpdate();
        } catch (SQLException e) {
            // Only SQLException is caught; it ends the handler before any definitions are reloaded
            // or files touched.
            logger.error("Failed to update item with ID: " + item.getBaseItem().getId(), e);
            this.client.getHabbo().whisper("Failed to update item with ID: " + item.getBaseItem().getId());
            return; // Exit if there is an error
            
        }
     
        
        // Reloads the item definitions so the new row takes effect in memory; crackable and sound
        // track data are reloaded alongside.
        Emulator.getGameEnvironment().getItemManager().loadItems();
        Emulator.getGameEnvironment().getItemManager().loadCrackable();
		Emulator.getGameEnvironment().getItemManager().loadSoundTracks();

		// Iterates while holding the active-room collection's monitor, so code synchronizing on
		// the same collection cannot change it mid-loop.
		synchronized (Emulator.getGameEnvironment().getRoomManager().getActiveRooms()) {
			for (Room activeRoom : Emulator.getGameEnvironment().getRoomManager().getActiveRooms()) {
				if (activeRoom.isLoaded()) {
					// Only loaded rooms with at least one user and a layout are sent a freshly
					// composed relative map.
					if (activeRoom.getUserCount() > 0) {
						if (activeRoom.getLayout() != null) {
						activeRoom.sendComposer(new RoomRelativeMapComposer(activeRoom).compose());
						}
					}
				}
			}
		}
        
        
        
       
		
		// A difference in any one field is enough; equals against a null current value returns
		// false, so a missing cache entry also lands here.
		if (!furniName.equals(currentName) || !furniDesc.equals(currentDescription) || !customParams.equals(currentParams)) {
			

			this.client.getHabbo().whisper("🚀 We’re polishing up `" + furniName + "` with a sparkling new name and description. Hang tight – great things are coming!");


			
		    // Entries in the furniture data file are keyed by sprite ID
		    if (!updateFurnitureDataInFile(spriteId, furniName, furniDesc, customParams)) {
		        // The database row is already saved and reloaded; this covers a failure anywhere
		        // in the file step.
		        this.client.getHabbo().whisper("Failed to update the furniture data file for `" + furniName + "`");
		        return;
		    }
		    
		    this.client.getHabbo().whisper("✨ Success! The item `" + furniName + "` has been updated with its shiny new details. If you don’t see the changes in your room yet, just type :reload or refresh the client to get the latest updates!");
		}
		
      
		// Message if nothing has changed
		if (furniName.equals(currentName) && furniDesc.equals(currentDescription) && customParams.equals(currentParams)) {
		    this.client.getHabbo().whisper("🎉 Your item `" + item.getBaseItem().getFullName() + "` has been updated successfully! If the changes aren't visible in your room right away, simply type :reload to see them in action.");
		}
	
	} else {
        this.client.getHabbo().whisper("Item not found or doesn't exist");
    }
		
	}
	
	
	
	
	 /**
	  * The sprite id is matched against the id field of entries. The whole file is parsed, edited
	  * in memory and written back.
	  */
	 private boolean updateFurnitureDataInFile(int spriteId, String newName, String newDesc, String customParams) {
	        String furnitureDataFilePath = Emulator.getConfig().getValue("furnieditor.furnituredatajson.path");
	        String rendererConfigFilePath = Emulator.getConfig().getValue("furnieditor.rendererconfigjson.path");

	        try (InputStream is = new FileInputStream(furnitureDataFilePath)) {
	            JSONObject json = new JSONObject(new JSONTokener(is));

	            // Unlike the loader, getJSONObject throws when either top-level section is absent;
	            // the catch then returns false before anything is written, while an absent
	            // furnitype array is just skipped.
	            updateFurnitureDataInJSONArray(json.getJSONObject("roomitemtypes").optJSONArray("furnitype"), spriteId, newName, newDesc, customParams);
	            updateFurnitureDataInJSONArray(json.getJSONObject("wallitemtypes").optJSONArray("furnitype"), spriteId, newName, newDesc, customParams);
	            // Write the updated JSON back to the file
	            try (OutputStream os = new FileOutputStream(furnitureDataFilePath)) {
	                // The whole document replaces the file in compact form, and the renderer and
	                // cache steps run only after this write finishes.
	                os.write(json.toString().getBytes(StandardCharsets.UTF_8));
	            }
	            
	            // IOExceptions are only logged inside, but a NumberFormatException from the
	            // version parse propagates here, so false is returned after the data file was
	            // already rewritten.
	            updateRendererConfigFile(rendererConfigFilePath);
	            // Reloads the cache from the rewritten file once its modification time has moved
	            // past the recorded one.
	            FurnitureDataLoader.reloadData();
	            return true;
	            
	        } catch (Exception e) {
	            logger.error("Failed to update furniture data in JSON file", e);
	            return false;
	        }
	    }
	 
	 
	 
	 
	 
	    private void updateRendererConfigFile(String filePath) {
	        try {
	            StringBuilder fileContent = new StringBuilder();
	            // Lines are rejoined with the platform line separator, so the rewritten file uses
	            // it throughout and ends with one.
	            try (BufferedReader reader = new BufferedReader(new FileReader(filePath, StandardCharsets.UTF_8))) {
	                String line;
	                while ((line = reader.readLine()) != null) {
	                    fileContent.append(line).append(System.lineSeparator());
	                }
	            }

	            String content = fileContent.toString();
	            // Only the first occurrence of this exact text, spacing included, is used; the
	            // characters between it and the next double quote are the version.
	            String marker = "\"furnidata.url\": \"${gamedata.url}/FurnitureData.json?";
	            int startIndex = content.indexOf(marker);
	            if (startIndex != -1) {
	                // Find the closing quote after the version number
	                int endIndex = content.indexOf("\"", startIndex + marker.length());
	                // For example, text ending in FurnitureData.json?41 followed by a quote gives
	                // urlPart "41" and newVersion 42, so the text becomes ?42; a non-numeric
	                // urlPart makes parseInt throw, which this method does not catch.
	                if (endIndex != -1) {
	                    // Extract the version number after the marker
	                    String urlPart = content.substring(startIndex + marker.length(), endIndex);

	                    // Parse the numeric part of the URL
	                    int currentVersion = Integer.parseInt(urlPart);

	                    // Increment the version
	                    int newVersion = currentVersion + 1;

	                    // Replace the old number with the new one
	                    content = content.substring(0, startIndex + marker.length()) + newVersion + content.substring(endIndex);
	                }
	            }

	            // The content is written back even when no marker was found, unchanged apart from
	            // line separators.
	            try (BufferedWriter writer = new BufferedWriter(new FileWriter(filePath, StandardCharsets.UTF_8))) {
	                writer.write(content);
	            }
	        } catch (IOException e) {
	            logger.error("Failed to update renderer-config.json", e);
	        }
	    }




	


	 private void updateFurnitureDataInJSONArray(JSONArray jsonArray, int spriteId, String newName, String newDesc, String customParams) {
	        if (jsonArray != null) {
	            for (int i = 0; i < jsonArray.length(); i++) {
	                JSONObject item = jsonArray.getJSONObject(i);
	                // Entries are matched on their id field against the sprite id; the loop stops
	                // at the first match in this array, so a matching id in both sections is
	                // changed in each.
	                if (item.getInt("id") == spriteId) {
	                    item.put("name", newName);
	                    item.put("description", newDesc);
	                    item.put("customparams", customParams); // Update customParams as string
	                    break;
	                }
	            }
	        }
	    }
	
}
