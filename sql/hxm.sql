-- hxm plugin schema. Run once on the hotel's database, after the host's own tables.
-- Safe to run again (MariaDB: ADD COLUMN IF NOT EXISTS).

ALTER TABLE `users`
    ADD COLUMN IF NOT EXISTS `banner_id` VARCHAR(64) NOT NULL DEFAULT '-1',
    ADD COLUMN IF NOT EXISTS `banner_type` VARCHAR(32) NOT NULL DEFAULT 'banner',
    ADD COLUMN IF NOT EXISTS `stand_id` VARCHAR(64) NOT NULL DEFAULT '-1',
    ADD COLUMN IF NOT EXISTS `stand_type` VARCHAR(32) NOT NULL DEFAULT 'stand',
    ADD COLUMN IF NOT EXISTS `overlay_id` VARCHAR(64) NOT NULL DEFAULT '-1',
    ADD COLUMN IF NOT EXISTS `overlay_type` VARCHAR(32) NOT NULL DEFAULT 'overlay',
    ADD COLUMN IF NOT EXISTS `infostand_id` VARCHAR(64) NOT NULL DEFAULT '-1',
    ADD COLUMN IF NOT EXISTS `infostand_type` VARCHAR(32) NOT NULL DEFAULT 'infostand',
    ADD COLUMN IF NOT EXISTS `avatar_bg_color` VARCHAR(32) NOT NULL DEFAULT '',
    ADD COLUMN IF NOT EXISTS `ornament` VARCHAR(64) NOT NULL DEFAULT '';

ALTER TABLE `permissions`
    ADD COLUMN IF NOT EXISTS `acc_send_voicenote` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `acc_send_pm_voicenote` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `acc_upload_banners` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `acc_delete_banners` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `acc_upload_infostand` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `acc_delete_infostand` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `acc_upload_headerimg` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `acc_delete_headerimg` ENUM('0','1') NOT NULL DEFAULT '0',
    ADD COLUMN IF NOT EXISTS `cmd_update_furnidata` ENUM('0','1') NOT NULL DEFAULT '0';
