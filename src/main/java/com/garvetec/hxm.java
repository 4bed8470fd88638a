/*
 * Plugin entry point that, once the emulator is ready, widens a text column, registers default
 * texts and config values, binds custom incoming packet handlers, adds chat commands and a wired
 * condition, and adds permission columns. It reloads permissions only when at least one permission
 * column was actually added. Setup runs from onEnable if the emulator is already ready, otherwise
 * from the loaded event, which reaches this object through the static INSTANCE set in onEnable. On
 * user disconnect it reads the avatar background, banner, overlay, stand and infostand choices
 * held in the user's stats cache and writes each present one through its component.
 */
package com.garvetec;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.commands.SetHomeRoomAllCommand;
import com.eu.habbo.habbohotel.items.ItemInteraction;
import com.eu.habbo.habbohotel.items.interactions.wired.conditions.WiredConditionHabboHasAtLeastXItems;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.users.UserDisconnectEvent;
import com.garvetec.custom.commands.items.UpdateFurniDataCommand;
import com.garvetec.custom.commands.ui.OnlineUsersCommand;
import com.garvetec.custom.commands.youtube.HotelVideoCommand;
import com.garvetec.custom.commands.youtube.RoomYoutubeCommand;
import com.garvetec.custom.commands.youtube.VideoCommand;
import com.garvetec.custom.incoming.CustomIncoming;
import com.garvetec.custom.incoming.badges.DeleteBadgeEvent;
import com.garvetec.custom.incoming.commands.RequestCommandsListEvent;
import com.garvetec.custom.incoming.items.FurniEditEvent;
import com.garvetec.custom.incoming.items.FurnitureDataLoader;
import com.garvetec.custom.incoming.items.SaveFurniEditEvent;
import com.garvetec.custom.incoming.photos.DeletePhotoEvent;
import com.garvetec.custom.incoming.photos.DeletePhotoStaffEvent;
import com.garvetec.custom.incoming.photos.PublishOldPhotoEvent;
import com.garvetec.custom.incoming.photos.RequestUserPhotosEvent;
import com.garvetec.custom.incoming.ui.OnlineUsersEvent;
import com.garvetec.custom.incoming.users.RequestAvatarBgColorEvent;
import com.garvetec.custom.incoming.users.RequestBannersCountEvent;
import com.garvetec.custom.incoming.users.RequestInfostandCountEvent;
import com.garvetec.custom.incoming.users.RequestUserBannerUrlsEvent;
import com.garvetec.custom.incoming.users.RequestUserInfostandUrlsEvent;
import com.garvetec.custom.incoming.users.RequestWearingBannerEvent;
import com.garvetec.custom.incoming.users.RequestWearingIconEvent;
import com.garvetec.custom.incoming.users.RequestWearingInfostandEvent;
import com.garvetec.custom.incoming.users.RequestWearingOrnamentEvent;
import com.garvetec.custom.incoming.users.RequestWearingOverlayEvent;
import com.garvetec.custom.incoming.users.RequestWearingStandEvent;
import com.garvetec.custom.incoming.users.UserWearAvatarBgEvent;
import com.garvetec.custom.incoming.users.UserWearBannerEvent;
import com.garvetec.custom.incoming.users.UserWearInfostandEvent;
import com.garvetec.custom.incoming.users.UserWearOrnamentEvent;
import com.garvetec.custom.incoming.users.UserWearOverlayEvent;
import com.garvetec.custom.incoming.users.UserWearStandEvent;
import com.garvetec.custom.incoming.users.audio.UploadAudioEvent;
import com.garvetec.custom.incoming.users.audio.UploadAudioPMEvent;
import com.garvetec.custom.incoming.users.headerImage.DeleteUserHeaderEvent;
import com.garvetec.custom.incoming.users.headerImage.RequestUserHeaderImageUrlsEvent;
import com.garvetec.custom.incoming.users.headerImage.UploadUserHeaderEvent;
import com.garvetec.custom.incoming.users.upload.DeleteBannerEvent;
import com.garvetec.custom.incoming.users.upload.DeleteInfostandEvent;
import com.garvetec.custom.incoming.users.upload.UploadBannerEvent;
import com.garvetec.custom.incoming.users.upload.UploadInfostandEvent;
import com.garvetec.custom.users.banners.BannerComponent;
import com.garvetec.custom.users.banners.InfoStandComponent;
import com.garvetec.custom.users.banners.OverlayComponent;
import com.garvetec.custom.users.banners.StandComponent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class hxm extends HabboPlugin implements EventListener
{

	/**
	 * One logger shared by the static and instance methods; setup failures are reported through it
	 * with the exception message only.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(hxm.class);

	/**
	 * Set in onEnable and read by the static onEmulatorLoaded; it is null until onEnable has run,
	 * so a loaded event arriving earlier would fail on INSTANCE.checkDatabase().
	 */
	public static hxm INSTANCE;

	@Override
	public void onEnable() throws Exception
	{
		// Must be assigned before registerEvents, because once registered the static handler may
		// dereference INSTANCE.
		INSTANCE = this;

		// Registers this object with the plugin manager so both the static onEmulatorLoaded and
		// the instance onUserDisconnectEvent receive their events.
		Emulator.getPluginManager().registerEvents(this, this);

		// Runs on every enable, whether or not the emulator is ready yet, and before any handler
		// that may need the data is registered.
		FurnitureDataLoader.loadData();

		// When the plugin is enabled after the emulator has finished loading, setup runs here;
		// otherwise it is left to onEmulatorLoaded.
		if (Emulator.isReady)
		{
			checkDatabase();
		}

		LOGGER.info("[ENABLED] - [HXM Packet] ---> Nordvale Custom Packet Plugin started <---");
	}

	@Override
	public void onDisable()
	{
		// Only logs; nothing registered during setup is removed here.
		LOGGER.info("[UNLOADED] - [HXM Packet] ---> Nordvale Custom Packet Plugin stopped <---");
	}

	/**
	 * Static, so it reaches the setup through INSTANCE rather than this.
	 */
	@EventHandler
	public static void onEmulatorLoaded(EmulatorLoadedEvent event) throws Exception
	{
		LOGGER.info("[LOADED] - [HxM Packet] ---> Nordvale Custom Packet Plugin started <---");

		INSTANCE.checkDatabase();
	}

	/**
	 * Order inside matters: texts are registered before the commands that read their keys, and the
	 * permission flag collects results from every registerPermission call before the single reload
	 * at the end.
	 */
	private void checkDatabase() throws Exception
	{
		// Stays false unless some registerPermission call adds a column; once true it stays true,
		// because each call returns the previous value when it adds nothing.
		boolean reloadPermissions = false;

		// Try-with-resources closes both the statement and the connection even when the ALTER
		// fails.
		try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
				Statement statement = connection.createStatement())
		{
			// Widens the value column of emulator_texts to 4096 latin1 characters; any
			// SQLException is ignored, so setup continues whether the column was changed or not.
			statement.execute("ALTER TABLE  `emulator_texts` CHANGE  `value`  `value` VARCHAR( 4096 ) CHARACTER SET latin1 COLLATE latin1_swedish_ci NOT NULL");
		} catch (SQLException e)
		{
		}

		// Registers default texts: descriptions shown for each command and the semicolon-separated
		// alias lists that the addCommand calls below read back and split.
		Emulator.getTexts().register("commands.description.cmd_roomvideo", ":roomvideo [youtube/twitch link] or :youtube [video link] or :twitch [video link]");

		Emulator.getTexts().register("commands.cmd_roomvideo.keys", "roomvideo;youtube;roommusic;yt;twitch");

		Emulator.getTexts().register("commands.description.cmd_hotelvideo", ":havideo [youtube/twitch link] or :youtube [video link] or :twitch [video link]");

		Emulator.getTexts().register("commands.cmd_hotelvideo.keys", "hotelvideo;havideo;hotelyoutube;hotelmusic;hayt;hatwitch");

		Emulator.getTexts().register("commands.description.cmd_video", ":video [youtube/twitch link]");

		Emulator.getTexts().register("commands.cmd_video.keys", "video");

		Emulator.getTexts().register("commands.description.cmd_onlineusers", ":onlineusers to check the users currently online");

		Emulator.getTexts().register("commands.cmd_onlineusers.keys", "onlineusers;usersonline;online");

		Emulator.getTexts().register("commands.description.cmd_update_furnidata", ":update_furnidata - To update the furniture data for edit item");

		Emulator.getTexts().register("commands.cmd_update_furnidata.keys", "update_furnidata");

		Emulator.getTexts().register("commands.keys.cmd_set_homeroomall", "set_homeroomall");

		Emulator.getTexts().register("commands.description.cmd_set_homeroomall", ":set_homeroomall <roomId|hotelview> - set every user's home room");

		Emulator.getTexts().register("commands.error.cmd_set_homeroomall.invalid_id", "Invalid room id. Use a room id or hotelview.");

		// Registers default config values; several carry a %userid% or ${image.library.url} token,
		// so they are templates rather than final paths or URLs, and voicenotes_cooldown is stored
		// as the string 15.
		Emulator.getConfig().register("userbanner_file_location", "http://localhost/image/userbanners/%userid%/banner");

		Emulator.getConfig().register("banner_file_location", "http://localhost/image/banners/banner");

		Emulator.getConfig().register("banner_image_file_path", "C:/inetpub/CMS/image/banners/");

		Emulator.getConfig().register("user_banner_image_path", "C:/inetpub/banners/userbanners/%userid%/");

		Emulator.getConfig().register("diamonds_icon_bannersupload", "${image.library.url}notifications/diamonds.png");

		Emulator.getConfig().register("delete_icon_bannersupload", "${image.library.url}notifications/down.png");

		Emulator.getConfig().register("voicenotes_cooldown", "15");

		Emulator.getConfig().register("user_audio_path", "C:/inetpub/CMS/api/audio/%userid%/");

		Emulator.getConfig().register("user_audio_link", "http://localhost/api/audio/%userid%/");

		Emulator.getConfig().register("userinfostand_file_location", "http://localhost/image/userinfostands/%userid%/");

		Emulator.getConfig().register("infostand_file_location", "http://localhost/image/infostands/infostand");

		Emulator.getConfig().register("infostand_image_file_path", "C:/inetpub/CMS/image/infostands/");

		Emulator.getConfig().register("user_infostand_image_path", "C:/inetpub/infostands/userinfostands/%userid%/");

		Emulator.getConfig().register("userstand_file_location", "http://localhost/image/userstands/%userid%/stand");

		Emulator.getConfig().register("stand_file_location", "http://localhost/image/stands/stand");

		Emulator.getConfig().register("useroverlay_file_location", "http://localhost/image/useroverlays/%userid%/overlay");

		Emulator.getConfig().register("overlay_file_location", "http://localhost/image/overlays/overlay");

		Emulator.getConfig().register("ornament_files_location", "http://localhost/image/ornaments/");

		Emulator.getConfig().register("stand_image_file_path", "C:/inetpub/CMS/image/stands/");

		Emulator.getConfig().register("overlay_image_file_path", "C:/inetpub/CMS/image/overlays/");

		Emulator.getConfig().register("user_headerimg_file_path", "C:/inetpub/CMS/image/userheaderimg/%userid%/");

		Emulator.getConfig().register("userheaderimg_file_location", "http://localhost/image/userheaderimg/%userid%");

		// Edit Furniture

		Emulator.getConfig().register("furnieditor.furnituredatajson.path", "C:/inetpub/CMS/client/n-assets/gamedata/FurnitureData.json");
		Emulator.getConfig().register("furnieditor.rendererconfigjson.path", "C:/inetpub/CMS/client/nitro/render.json");

		try
		{
			// Binds each incoming header constant from CustomIncoming to its handler class; every
			// binding, command and permission below sits in one try, so an exception at any point
			// skips everything after it.
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestWearingBannerEvent, RequestWearingBannerEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UserWearBannerEvent, UserWearBannerEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestWearingStandEvent, RequestWearingStandEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UserWearStandEvent, UserWearStandEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestWearingOverlayEvent, RequestWearingOverlayEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UserWearOverlayEvent, UserWearOverlayEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestBannersCountEvent, RequestBannersCountEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestUserBannerUrlsEvent, RequestUserBannerUrlsEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UploadBannerEvent, UploadBannerEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestAvatarBgColorEvent, RequestAvatarBgColorEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UserWearAvatarBgEvent, UserWearAvatarBgEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UploadAudioEvent, UploadAudioEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UploadAudioPMEvent, UploadAudioPMEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.DeleteBannerEvent, DeleteBannerEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestUserHeaderImageUrlsEvent, RequestUserHeaderImageUrlsEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UploadUserHeaderEvent, UploadUserHeaderEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestWearingIconEvent, RequestWearingIconEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UserWearOrnamentEvent, UserWearOrnamentEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestWearingOrnamentEvent, RequestWearingOrnamentEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestUserPhotosEvent, RequestUserPhotosEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.DeletePhotoEvent, DeletePhotoEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.DeletePhotoStaffEvent, DeletePhotoStaffEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.PublishOldPhotoEvent, PublishOldPhotoEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.DeleteBadgeEvent, DeleteBadgeEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.OnlineUsersEvent, OnlineUsersEvent.class);

			// The furniture editor handlers; FurnitureDataLoader has already loaded data in
			// onEnable before these are bound.
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.FurniEditEvent, FurniEditEvent.class);
			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.SaveFurniEditEvent, SaveFurniEditEvent.class);

			// Infostands

			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestWearingInfostandEvent, RequestWearingInfostandEvent.class);

			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UserWearInfostandEvent, UserWearInfostandEvent.class);

			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.UploadInfostandEvent, UploadInfostandEvent.class);

			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.DeleteInfostandEvent, DeleteInfostandEvent.class);

			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestUserInfostandUrlsEvent, RequestUserInfostandUrlsEvent.class);

			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestInfostandCountEvent, RequestInfostandCountEvent.class);

			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.DeleteUserHeaderEvent, DeleteUserHeaderEvent.class);

			Emulator.getGameServer().getPacketManager().registerHandler(CustomIncoming.RequestCommandsListEvent, RequestCommandsListEvent.class);

			// Aliases come from the text registered above: "roomvideo;youtube;roommusic;yt;twitch"
			// splits on ";" into five keys, and the command is added under cmd_roomvideo.
			CommandHandler.addCommand(
					new RoomYoutubeCommand("cmd_roomvideo", Emulator.getTexts().getValue("commands.cmd_roomvideo.keys").split(";")));

			CommandHandler.addCommand(
					new HotelVideoCommand("cmd_hotelvideo", Emulator.getTexts().getValue("commands.cmd_hotelvideo.keys").split(";")));

			// A single alias text "video" splits into a one-element array.
			CommandHandler.addCommand(new VideoCommand("cmd_video", Emulator.getTexts().getValue("commands.cmd_video.keys").split(";")));

			CommandHandler.addCommand(
					new OnlineUsersCommand("cmd_onlineusers", Emulator.getTexts().getValue("commands.cmd_onlineusers.keys").split(";")));

			CommandHandler.addCommand(new UpdateFurniDataCommand("cmd_update_furnidata",
					Emulator.getTexts().getValue("commands.cmd_update_furnidata.keys").split(";")));

			// Uses the no-argument constructor, so its keys and descriptions are not passed here;
			// the related texts were registered earlier in this method.
			CommandHandler.addCommand(new SetHomeRoomAllCommand());

			// Makes the interaction name wf_cnd_habbo_has_x_items resolve to
			// WiredConditionHabboHasAtLeastXItems in the item manager.
			Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("wf_cnd_habbo_has_x_items", WiredConditionHabboHasAtLeastXItems.class));

			// Each call tries to add one ENUM column to permissions and threads the flag through.
			// Example: cmd_roomvideo allows '0', '1', '2' with default '2', while acc_hotelvideo
			// allows '0', '1' with default '0'.
			reloadPermissions = registerPermission("acc_delete_all_photos", "'0', '1'", "0", reloadPermissions);

			reloadPermissions = registerPermission("acc_hotelvideo", "'0', '1'", "0", reloadPermissions);

			reloadPermissions = registerPermission("acc_save_furnieditor", "'0', '1'", "0", reloadPermissions);

			reloadPermissions = registerPermission("cmd_roomvideo", "'0', '1', '2'", "2", reloadPermissions);

			reloadPermissions = registerPermission("cmd_hotelvideo", "'0', '1'", "0", reloadPermissions);

			reloadPermissions = registerPermission("cmd_video", "'0', '1'", "1", reloadPermissions);

			reloadPermissions = registerPermission("cmd_onlineusers", "'0', '1'", "1", reloadPermissions);

			reloadPermissions = registerPermission("cmd_set_homeroomall", "'0', '1'", "0", reloadPermissions);

			// Reloads only when at least one column was newly added, so a restart where every
			// column already exists skips the reload.
			if (reloadPermissions)
			{
				Emulator.getGameEnvironment().getPermissionsManager().reload();
			}

		} catch (Exception e)
		{
			// Logs only the message, not the stack trace, and does not rethrow, so onEnable and
			// onEmulatorLoaded carry on after a failed setup.
			LOGGER.error(e.getMessage());
		}
	}

	/**
	 * Each of the five blocks runs independently and only when its id key is in the stats cache;
	 * cached values are cast to String, so a non-String value there throws ClassCastException and
	 * stops the remaining blocks.
	 */
	@EventHandler
	public void onUserDisconnectEvent(UserDisconnectEvent event)
	{
		// The background colour is written as cached, with no type lookup and no fallback.
		if (event.habbo.getHabboStats().cache.containsKey(BannerComponent.avatarBgColor))
		{

			String avatarBgColor = (String) event.habbo.getHabboStats().cache.get(BannerComponent.avatarBgColor);

			BannerComponent.setAvatarBgColor(event.habbo.getHabboInfo().getId(), avatarBgColor);
		}

		if (event.habbo.getHabboStats().cache.containsKey(BannerComponent.bannerId))
		{
			String banner = (String) event.habbo.getHabboStats().cache.get(BannerComponent.bannerId);

			// The type is optional in the cache; when the key is absent or maps to null the
			// fallback below uses "banner".
			String bannerType = (String) event.habbo.getHabboStats().cache.get(BannerComponent.banner_type);

			if (bannerType == null)
			{
				bannerType = "banner";
			}

			// Persists the banner id and type under the user's numeric id taken from HabboInfo.
			BannerComponent.setBannerHabbo(event.habbo.getHabboInfo().getId(), banner, bannerType);
		}

		if (event.habbo.getHabboStats().cache.containsKey(OverlayComponent.overlayId))
		{

			String overlay = (String) event.habbo.getHabboStats().cache.get(OverlayComponent.overlayId);

			// Same pattern as the banner: a missing or null overlay type becomes "overlay".
			String overlayType = (String) event.habbo.getHabboStats().cache.get(OverlayComponent.overlay_type);

			if (overlayType == null)
			{
				overlayType = "overlay";
			}

			OverlayComponent.setOverlayHabbo(event.habbo.getHabboInfo().getId(), overlay, overlayType);
		}

		if (event.habbo.getHabboStats().cache.containsKey(StandComponent.standId))
		{

			String stand = (String) event.habbo.getHabboStats().cache.get(StandComponent.standId);

			// A missing or null stand type becomes "stand" before the stand is saved.
			String standType = (String) event.habbo.getHabboStats().cache.get(StandComponent.stand_type);

			if (standType == null)
			{
				standType = "stand";
			}

			StandComponent.setStandHabbo(event.habbo.getHabboInfo().getId(), stand, standType);
		}

		if (event.habbo.getHabboStats().cache.containsKey(InfoStandComponent.infostandId))
		{
			String infostand = (String) event.habbo.getHabboStats().cache.get(InfoStandComponent.infostandId);

			// A missing or null infostand type becomes "infostand"; this is the last cached choice
			// written on disconnect.
			String infostandType = (String) event.habbo.getHabboStats().cache.get(InfoStandComponent.infostand_type);

			if (infostandType == null)
			{
				infostandType = "infostand";
			}

			InfoStandComponent.setInfostandHabbo(event.habbo.getHabboInfo().getId(), infostand, infostandType);
		}
	}

	/**
	 * Builds ALTER TABLE permissions ADD name ENUM(options) NOT NULL DEFAULT 'defaultValue' and
	 * returns true when it succeeds. On SQLException, for example when the column already exists,
	 * it returns defaultReturn unchanged. Example: a first call that adds a column returns true; a
	 * later call that fails then receives true and returns true, so the flag never drops back to
	 * false.
	 */
	private boolean registerPermission(String name, String options, String defaultValue, boolean defaultReturn)
	{
		try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); PreparedStatement statement = connection
				.prepareStatement("ALTER TABLE  `permissions` ADD  `" + name + "` ENUM(  " + options + " ) NOT NULL DEFAULT  '" + defaultValue +
						"'"))
		{
			statement.execute();
			// True means a column was added, which is what triggers the permissions reload in
			// checkDatabase.
			return true;
		} catch (SQLException e)
		{
			// column already exists or could not be added
		}

		return defaultReturn;
	}

	/**
	 * Returns false for every user and permission name, whatever is passed.
	 */
	@Override
	public boolean hasPermission(Habbo habbo, String permission)
	{
		return false;
	}

	/**
	 * Only prints a message; the class does its work when loaded as a plugin, not as a standalone
	 * program.
	 */
	public static void main(String[] args)
	{
		System.out.println("Don't run this separately");
	}
}
