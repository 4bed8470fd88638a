/*
 * Builds a lookup from each command permission key available to a user's rank to that command's
 * description text, taken from the texts store under "commands.description." plus the key. The
 * constructor fills it once through handle, and handle can be called again to rebuild it. If
 * rebuilding fails, the exception is printed and the map is left empty or partly filled.
 */
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;

import java.util.List;
import java.util.Properties;

public class CommandsManager
{
    private final Properties commands;

    public CommandsManager(Habbo habbo)
    {
        this.commands = new Properties();
        try
        {
            handle(habbo);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void handle(Habbo habbo) throws Exception
    {
        // Clearing first means permissions dropped from the rank since the last call do not
        // linger.
        this.commands.clear();
        List<Command> commandList = Emulator.getGameEnvironment().getCommandHandler().getCommandsForRank(habbo.getHabboInfo().getRank().getId());
        for(Command c : commandList)
        {
            // Two commands that share a permission key produce one entry, and the later one wins.
            // Both look up the same text key, so the value does not change.
            if(this.commands.containsKey(c.permission))
            {
                this.commands.replace(c.permission, Emulator.getTexts().getValue("commands.description." + c.permission, "commands.description." + c.permission));
            }
            else
            {
                this.commands.put(c.permission, Emulator.getTexts().getValue("commands.description." + c.permission, "commands.description." + c.permission));
            }
        }
    }

    public Properties getValues()
    {
        // Returns the live instance that handle clears and refills, not a snapshot.
        return this.commands;
    }
}
