-- Stand-in for the emulator (not the emulator): the host's tables, only the columns the plugin and the stand-in use.
-- Loaded by stubs/db.sh before sql/hxm.sql and stubs/demo.sql; it drops and recreates every table.

DROP TABLE IF EXISTS `emulator_settings`;
CREATE TABLE `emulator_settings` (
    `key` VARCHAR(191) NOT NULL PRIMARY KEY,
    `value` VARCHAR(4096) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- value is latin1: the plugin's checkDatabase alters it to latin1 VARCHAR(4096) anyway.
DROP TABLE IF EXISTS `emulator_texts`;
CREATE TABLE `emulator_texts` (
    `key` VARCHAR(191) NOT NULL PRIMARY KEY,
    `value` VARCHAR(4096) CHARACTER SET latin1 COLLATE latin1_swedish_ci NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One row a rank; every other column is a permission: '0' no, '1' yes, '2' in a room where the user has rights.
DROP TABLE IF EXISTS `permissions`;
CREATE TABLE `permissions` (
    `id` INT NOT NULL PRIMARY KEY,
    `rank_name` VARCHAR(64) NOT NULL,
    `badge` VARCHAR(64) NOT NULL DEFAULT '',
    `acc_chat_no_flood` ENUM('0','1','2') NOT NULL DEFAULT '0',
    `acc_staff_chat` ENUM('0','1','2') NOT NULL DEFAULT '0'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `users`;
CREATE TABLE `users` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `username` VARCHAR(64) NOT NULL UNIQUE,
    `look` VARCHAR(256) NOT NULL DEFAULT 'hr-115-42.hd-195-19',
    `rank` INT NOT NULL DEFAULT 1,
    `home_room` INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- type 5 = diamonds
DROP TABLE IF EXISTS `users_currency`;
CREATE TABLE `users_currency` (
    `user_id` INT NOT NULL,
    `type` INT NOT NULL,
    `amount` INT NOT NULL DEFAULT 0,
    PRIMARY KEY (`user_id`, `type`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `users_badges`;
CREATE TABLE `users_badges` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `user_id` INT NOT NULL,
    `slot_id` INT NOT NULL DEFAULT 0,
    `badge_code` VARCHAR(64) NOT NULL,
    KEY `user_id` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `messenger_friendships`;
CREATE TABLE `messenger_friendships` (
    `user_one_id` INT NOT NULL,
    `user_two_id` INT NOT NULL,
    PRIMARY KEY (`user_one_id`, `user_two_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `rooms`;
CREATE TABLE `rooms` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `owner_id` INT NOT NULL,
    `name` VARCHAR(64) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- allow_* are TINYINT 0/1: the furni editor writes them with setInt.
DROP TABLE IF EXISTS `items_base`;
CREATE TABLE `items_base` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `sprite_id` INT NOT NULL DEFAULT 0,
    `item_name` VARCHAR(70) NOT NULL DEFAULT '',
    `public_name` VARCHAR(56) NOT NULL DEFAULT '',
    `type` VARCHAR(3) NOT NULL DEFAULT 's',
    `width` INT NOT NULL DEFAULT 1,
    `length` INT NOT NULL DEFAULT 1,
    `stack_height` DOUBLE NOT NULL DEFAULT 0,
    `allow_stack` TINYINT NOT NULL DEFAULT 1,
    `allow_sit` TINYINT NOT NULL DEFAULT 0,
    `allow_lay` TINYINT NOT NULL DEFAULT 0,
    `allow_walk` TINYINT NOT NULL DEFAULT 0,
    `allow_gift` TINYINT NOT NULL DEFAULT 1,
    `allow_trade` TINYINT NOT NULL DEFAULT 1,
    `allow_recycle` TINYINT NOT NULL DEFAULT 0,
    `allow_marketplace_sell` TINYINT NOT NULL DEFAULT 0,
    `allow_inventory_stack` TINYINT NOT NULL DEFAULT 1,
    `interaction_type` VARCHAR(255) NOT NULL DEFAULT 'default',
    `interaction_modes_count` INT NOT NULL DEFAULT 1,
    `vending_ids` VARCHAR(255) NOT NULL DEFAULT '0',
    `multiheight` VARCHAR(50) NOT NULL DEFAULT '0',
    `customparams` VARCHAR(256) NOT NULL DEFAULT '',
    `effect_id_male` INT NOT NULL DEFAULT 0,
    `effect_id_female` INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- room_id 0 = in the owner's inventory
DROP TABLE IF EXISTS `items`;
CREATE TABLE `items` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `user_id` INT NOT NULL,
    `room_id` INT NOT NULL DEFAULT 0,
    `item_id` INT NOT NULL,
    `extra_data` VARCHAR(1000) NOT NULL DEFAULT '',
    `wired_data` VARCHAR(4096) NOT NULL DEFAULT '',
    KEY `user_id` (`user_id`),
    KEY `room_id` (`room_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `camera_web`;
CREATE TABLE `camera_web` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `user_id` INT NOT NULL,
    `room_id` INT NOT NULL DEFAULT 0,
    `timestamp` INT NOT NULL DEFAULT 0,
    `url` VARCHAR(255) NOT NULL DEFAULT '',
    KEY `user_id` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS `web_settings`;
CREATE TABLE `web_settings` (
    `home_room` INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
INSERT INTO `web_settings` (`home_room`) VALUES (0);

INSERT INTO `emulator_settings` (`key`, `value`) VALUES ('event.cmd_end_event.room_id', '0');
