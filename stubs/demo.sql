-- Stand-in for the emulator (not the emulator): a small demo hotel.
-- Loaded by stubs/db.sh after stubs/database.sql and sql/hxm.sql.

-- Permission columns the plugin adds at start (same definition as hxm.registerPermission), granted to staff below.
ALTER TABLE `permissions`
    ADD COLUMN IF NOT EXISTS `cmd_hotelvideo` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `acc_delete_all_photos` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `acc_save_furnieditor` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `cmd_set_homeroomall` ENUM('0','1') NOT NULL DEFAULT '0';

INSERT INTO `permissions` (`id`, `rank_name`, `badge`) VALUES (1, 'User', ''), (7, 'Staff', 'ADM');
UPDATE `permissions` SET
    `acc_chat_no_flood` = '1', `acc_staff_chat` = '1',
    `acc_send_voicenote` = '1', `acc_send_pm_voicenote` = '1',
    `acc_upload_banners` = '1', `acc_delete_banners` = '1',
    `acc_upload_infostand` = '1', `acc_delete_infostand` = '1',
    `acc_upload_headerimg` = '1', `acc_delete_headerimg` = '1',
    `cmd_hotelvideo` = '1', `acc_delete_all_photos` = '1', `acc_save_furnieditor` = '1',
    `cmd_set_homeroomall` = '1', `cmd_update_furnidata` = '1'
WHERE `id` = 7;

INSERT INTO `users` (`id`, `username`, `look`, `rank`) VALUES
    (1, 'admin', 'hr-115-42.hd-195-19', 7),
    (2, 'alice', 'hr-115-42.hd-195-19', 1),
    (3, 'bob', 'hr-115-42.hd-195-19', 1);

INSERT INTO `users_currency` (`user_id`, `type`, `amount`) VALUES (1, 5, 1000), (2, 5, 0), (3, 5, 200);

INSERT INTO `users_badges` (`user_id`, `slot_id`, `badge_code`) VALUES (1, 1, 'ADM'), (1, 2, 'ACH1'), (2, 1, 'ACH1');

INSERT INTO `messenger_friendships` (`user_one_id`, `user_two_id`) VALUES (1, 2), (2, 1);

INSERT INTO `rooms` (`id`, `owner_id`, `name`) VALUES (1, 1, 'Admin room'), (2, 2, 'Alice room');

INSERT INTO `items_base` (`id`, `sprite_id`, `item_name`, `public_name`, `type`, `allow_sit`, `interaction_type`) VALUES
    (1, 1001, 'chair', 'Chair', 's', 1, 'default'),
    (2, 1002, 'external_image_wallitem', 'Photo', 'i', 0, 'external_image'),
    (3, 1003, 'wf_cnd_has_x_items', 'Has X items', 's', 0, 'wf_cnd_habbo_has_x_items');

INSERT INTO `items` (`id`, `user_id`, `room_id`, `item_id`, `extra_data`, `wired_data`) VALUES
    (10, 1, 1, 1, '0', ''),
    (11, 1, 1, 3, '', '0\t0\t0'),
    (12, 3, 0, 1, '0', ''),
    (13, 3, 0, 1, '0', ''),
    (20, 2, 0, 2, '{"w":"http://localhost/camera/p1.png","s":1,"t":1700000000}', '');

INSERT INTO `camera_web` (`id`, `user_id`, `room_id`, `timestamp`, `url`) VALUES
    (1, 2, 2, 1700000100, 'http://localhost/camera/a1.png'),
    (2, 2, 1, 1700000200, 'http://localhost/camera/a2.png'),
    (3, 3, 1, 1700000300, 'http://localhost/camera/b1.png');

-- The plugin's files live under /tmp/hxm-demo (stubs/db.sh empties it and writes the two JSON files).
INSERT INTO `emulator_settings` (`key`, `value`) VALUES
    ('banner_image_file_path', '/tmp/hxm-demo/banners/'),
    ('user_banner_image_path', '/tmp/hxm-demo/userbanners/%userid%/'),
    ('user_audio_path', '/tmp/hxm-demo/audio/%userid%/'),
    ('infostand_image_file_path', '/tmp/hxm-demo/infostands/'),
    ('user_infostand_image_path', '/tmp/hxm-demo/userinfostands/%userid%/'),
    ('user_headerimg_file_path', '/tmp/hxm-demo/headerimg/%userid%/'),
    ('stand_image_file_path', '/tmp/hxm-demo/stands/'),
    ('overlay_image_file_path', '/tmp/hxm-demo/overlays/'),
    ('furnieditor.furnituredatajson.path', '/tmp/hxm-demo/FurnitureData.json'),
    ('furnieditor.rendererconfigjson.path', '/tmp/hxm-demo/render.json');
