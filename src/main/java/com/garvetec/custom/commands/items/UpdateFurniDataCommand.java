/*
 * Chat command that reads the configured furniture data path and, when it names an existing
 * regular file, asks FurnitureDataLoader to reload before whispering success to the caller.
 */
package com.garvetec.custom.commands.items;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.garvetec.custom.incoming.items.FurnitureDataLoader;

import java.io.File;

/**
 * Rereads the furniture data file (only when it is newer than the last load) and whispers the
 * result.
 */
public class UpdateFurniDataCommand extends Command {
    public UpdateFurniDataCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        String path = Emulator.getConfig().getValue("furnieditor.furnituredatajson.path");

        // isFile is false both for a missing path and for a directory, so either case returns
        // false before any reload is attempted.
        if (!new File(path).isFile()) {
            gameClient.getHabbo().whisper("Furniture data file not found: " + path);
            return false;
        }

        // The success whisper comes only after reloadData returns; if it throws, the exception
        // leaves handle and no message is whispered.
        FurnitureDataLoader.reloadData();
        gameClient.getHabbo().whisper("Furniture data updated.");
        return true;
    }
}
