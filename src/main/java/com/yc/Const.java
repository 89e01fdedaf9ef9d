/*
 * Holds the game's compile-time constants in one place. They are build switches that pick a
 * distribution channel and payment mode, the Chinese text shown in menus, tutorials, dialogs and
 * SMS purchase prompts, and small byte numbers that name the fields of data records. Every member
 * is static final, and all but the four arrays are primitive or String constants, so javac copies
 * each value into the classes that read it. A change here therefore takes effect only after those
 * classes are recompiled too. Several strings are fragments that go around a runtime value, and
 * each numbered group has to keep its numbers unique.
 */
package com.yc;

/**
 * Declares only public static final fields and no methods, so no instance is needed to read any of
 * them.
 */
public class Const {
//游戏极地私包
	public static final boolean youxijidiVersion = true;
	/**
	 * Build switches. Because each is a compile-time boolean constant, javac resolves an if on it
	 * at compile time, and code guarded by a false switch is left out of the compiled caller. Here
	 * SMS mode and SHA mode are on, and among the channel switches only the one declared just
	 * above is true.
	 */
	public static final boolean SMSMode = true;
	public static final boolean amazonVersion = false;
	//亚马逊包
	public static final boolean tencentVersion = false;
	//腾讯包
	
public static final boolean googleVersion = false;
	
	/**
	 * The channel switches are independent booleans, and nothing here stops two of them from being
	 * true together. Picking a channel means setting the others to false by hand.
	 */
	public static final boolean dianxinVersion = false;
	
	public static final boolean liandongVersion = false;
	
	public static final boolean SHAMode = true;
	
	public static final boolean LogoShow = false;
	
	/**
	 * Starts with a line break, so appending it to an item's text puts the socket label on a new
	 * line. The enchant and refine prefixes below start the same way.
	 */
	public static final String str_hole = "\n孔";
	public static final String str_fumo = "\n附魔：";
	/**
	 * Ends with a plus sign so a refine level can be appended directly. For example, str_jinglian
	 * + 3 adds a new line reading 精炼:+3.
	 */
	public static final String str_jinglian = "\n精炼:+";
	public static final String str_jinglianFail = "精炼失败";
	public static final String str_jinglianMax = "精炼已达最高级";
	public static final String str_jinglianOK = "精炼成功";
	/**
	 * Three names, so a valid index into this array runs from 0 to 2.
	 */
	public static final String[] PlayerName = {"米迪奥", "艾琳","雷克斯"};
	/**
	 * Achievement titles, 48 entries. nTitleInfo also has 48, and entry i there states the
	 * condition for entry i here. Index 0 pairs with the 50-kill condition and index 5 with the
	 * 1,000-gold one. Add or remove a title at the same position in both arrays, or indexes will
	 * pair the wrong texts or run past the shorter array.
	 */
	public static final String[] nTitleName = {"小试身手", "怪物猎人", "精锐老兵", "杀戮大师", "战斗之神", "小商人", "大财主", "大陆富翁", "财力无双", "富甲天下",
		"初心者", "战士","精英","勇者","英雄","神","明镜止水","我爱番茄酱","健康蓝莓汁","吸魂人","神器使者","弹跳人","冷藏果冻","无情收割者","倡导环保","绿之星",
		"榨冰大人","寒冰出席簿","你真不幸","千年使者","再度开箱","看谁谁倒霉","佣兵突击手","沙漠之死神","调教完毕","死灭的一瞬","又是你死神","还是你死神","危机解除","奇妙冒险",
		"古代力量","杀出重围","归于平静","乱碰乱撞","王子你好","老兄你猜","隐藏终结者","红莲之圣火"};
	/**
	 * The thresholds inside these texts (50 to 10000 kills, 1 thousand to 1 million gold, level 10
	 * to 99) are display text only. This array holds no counter, so changing a threshold also
	 * means editing its sentence here.
	 */
	public static final String[] nTitleInfo = {"杀死50个怪物","杀死200个怪物","杀死1000个怪物","杀死3000个怪物","杀死10000个怪物","收集1千金币","收集1万金币",
		"收集5万金币","收集30万金币","收集100万金币","达到10级","达到30级","达到50级","达到70级","达到85级","达到99级","进入止水之境","使用222瓶红色药水",
		"使用222瓶蓝色药水","拥有99999魂","获得一把天界武器","击败跳跳宝箱","击败水之魂","击败无情斯考特","击败木之魂","击败精灵女王","击败寒冰狂魔","击败冰骑士玛秋亚",
		"击败邪剑士洛克","击败拉狄克","击败魔动宝箱","击败魔眼凝视者","击败鹰之眼","击败最终形态的沙魔虫","击败最终形态的小丑女皇","击败最强状态的蕾菲娜",
		"击败路西法","击败魔君路西法","完成第一章","完成第二章","完成第三章","完成第四章","完成全部章节","完成了必要的暗号条件","击败第一位隐藏首领",
		"击败第二位隐藏首领","击败全部隐藏首领","获得了隐藏大奖励"};
	/**
	 * Twelve action labels: equip, add point, use, shortcut, refine, socket, enchant, combine,
	 * store, take out, info and discard. Valid indexes are 0 to 11.
	 */
	public static final String[] ButtonName = {
			"装备", "加点", "使用", "快捷", "精炼", "镶嵌", "附魔",	"合成", "存放", "取出", "说明" ,"丢弃"
	};
	public static final String str_attack = "攻击";
	public static final String str_defance = "防御";
	public static final String str_money = "金钱";
	public static final String str_hun = "魂";
	public static final String str_gain = "获得";
	public static final String str_lose = "失去";
	public static final String str_loseHun = "失去 魂";
	public static final String str_gainHun = "获得 魂";
	public static final String str_petDie = "宠物死亡";
	public static final String str_monsterDie = "怪物死亡";
	public static final String str_noTask = "无任务";
	public static final String str_petname = "艾莫斯";
	
	public static final String str_sending = "正在发送短信，请勿退出和切出游戏，请勿手动回复短信，否则将无法购买该功能，请耐心等待在游戏中完成所有付费操作。";
	
	public static final String str_sendFail = "用户您好！此手机帐号暂时无法完成通信账户支付，请稍后再试或使用其他支付方式购买，感谢您的支持！详情请咨询4000000000，按任意键继续";

	/**
	 * str_payMessage1 and str_payMessage2 wrap a price. With a price of 2, str_payMessage1 + 2 +
	 * str_payMessage2 reads "，点击确定将会发送一条2元短信,不含信息费。". The leading comma expects a name before it.
	 */
	public static final String str_payMessage1 = "，点击确定将会发送一条";
	public static final String str_payMessage2 = "元短信,不含信息费。";
	public static final String str_payMessage3 = "发送成功!已成功解锁!";
	public static final String str_payMessage4 = "已计过费，";
	public static final String str_payMessage5 = "已购买";
	/**
	 * Begins with a comma so it can follow an item name directly.
	 */
	public static final String str_cannotBuy = ",不能购买";
	public static final String str_payFail = "计费短信发送失败，请重新发送";
	public static final String str_paySucess = "购买已成功，请及时保存";
	
	public static final String str_tips = "小贴士:";
	public static final String str_necklace = "项链";
	public static final String str_ring = "戒指";
	public static final String str_wing = "翅膀";
	public static final String str_null = "无";
	
	public static final String str_map = "小地图";
	public static final String str_mapsave = "该地图不能保存";
	public static final String str_item = "道具";
	public static final String str_occupationLimit = "当前职业不可装备";
	
	public static final String str_skillRequirement = "需加满两个分支技能";
	public static final String str_skillNotOpen = "该技能尚未开启";
	public static final String str_jump = "跳过";
	
	public static final String str_level = "等级";
	public static final String str_maxlevel = "等级已经最高";
	/**
	 * Wraps a level number. For 30, str_recommendLevel1 + 30 + str_recommendLevel2 gives "建议等级 30
	 * 级", and the trailing and leading spaces set the number apart.
	 */
	public static final String str_recommendLevel1 = "建议等级 ";
	public static final String str_recommendLevel2 = " 级";
	public static final String str_plot = "剧情未开启,该物品被封印";
	public static final String str_functionOpen = "该功能尚未开启";

	
	public static final String str_gameover = "游戏失败";

	public static final String str_selectPlayer = "选择角色";
	public static final String str_pressAnyKey = "点击屏幕继续游戏";

	public static final String str_value = "价格";
	public static final String str_talent = "天赋:";
	
	public static final String str_weapon = "武器";
	public static final String str_armor1 = "防具1";
	public static final String str_armor2 = "防具2";
	public static final String str_armor3 = "防具3";
	public static final String str_armor4 = "防具4";

	public static final String str_autoHp = "自动补血";
	public static final String str_autoMp = "自动补蓝";
	public static final String str_music = "音乐";
	public static final String str_open = "开";
	public static final String str_close = "关";
	public static final String str_complete = "已达成";
	public static final String str_notComplete = "未达成";
	public static final String str_return = "返回";
	public static final String str_selectSave = "选择存档开始游戏";
	public static final String str_savegame = "选择此存档进入游戏后，保存记录将覆盖原有存档";
	public static final String str_cancel = "取消";
	public static final String str_confirm = "确定";
	public static final String str_save = "保存中...";
	public static final String str_gotoBuyFly = "没有购买飞行，请进入游戏商城进行购买";
	public static final String str_flyPlot = "未开启飞行剧情";
	public static final String str_maxMoney = "您的金币已经过多，无法购买。";

	public static final int nplayerNum = 26;
	
	/**
	 * The tutorial steps fall into groups by their text: 1-4 skills, 5-7 combining, 8-10
	 * equipping, 11-13 enchanting, 14-16 refining, 17-18 attributes, 19-22 challenges and 23-26
	 * the sprite menu. A new step inside a group shifts no existing name, because each string has
	 * its own field.
	 */
	public static final String str_guide1 = "进入技能菜单";
	public static final String str_guide2 = "移动手指选择技能";
	public static final String str_guide3 = "确认键打开详细菜单，可以进行加点和设置快捷键";
	public static final String str_guide4 = "快捷键设置完后可按屏幕下方对应的按键释放技能";
	public static final String str_guide5 = "进入合成菜单";
	public static final String str_guide6 = "移动光标选中想合成的装备";
	public static final String str_guide7 = "确认键打开详细菜单，选择合成";
	public static final String str_guide8 = "进入物品菜单";
	public static final String str_guide9 = "移动光标选中装备";
	public static final String str_guide10 = "确认键打开详细菜单，选择装备";
	public static final String str_guide11 = "进入物品菜单，选择武器";
	public static final String str_guide12 = "确认键打开详细菜单，选择附魔";
	public static final String str_guide13 = "选择卷轴，确认";
	public static final String str_guide14 = "进入物品菜单，选择某件装备";
	public static final String str_guide15 = "确认键打开详细菜单，选择精炼";
	public static final String str_guide16 = "选择精炼石，确认";
	public static final String str_guide17 = "进入属性菜单";
	public static final String str_guide18 = "可选中4属性，确认加点，菜单下方显示属性详细说明";
	public static final String str_guide19 = "这里是可以挑战的怪物名字";
	public static final String str_guide20 = "这里是挑战需要的金钱";
	public static final String str_guide21 = "每次打赢都可以获得一定奖励";
	public static final String str_guide22 = "下面进入战斗界面，你可以等待战斗信息显示完毕或者按右软键直接跳过看结果";
	public static final String str_guide23 = "进入精灵菜单";
	public static final String str_guide24 = "这里可以召唤或者解散精灵";
	public static final String str_guide25 = "这里可选中精灵4属性，确认加点";
	public static final String str_guide26 = "这里可以使用精灵果实，增加精灵属性";


	public static final String str_shopOpen = "游戏商城尚未开放。";
	/**
	 * Wraps a gold amount. For 500, str_openWareHouse1 + 500 + str_openWareHouse2 reads
	 * "是否花费500金多开启一行仓库？".
	 */
	public static final String str_openWareHouse1 = "是否花费";
	public static final String str_openWareHouse2 = "金多开启一行仓库？";
	public static final String str_openWareHouseOK = "仓库已扩容";
	public static final String str_dosucess = "操作成功,请及时保存";
	public static final String str_boxlock = "宝箱已锁";
	public static final String str_wareHouseFull = "仓库已满不能存放";
	public static final String str_buyFly = "已经购买飞行";
	public static final String str_autoSave = "自动保存成功";
	public static final String str_exitTitle = "确认退出";
	public static final String str_exitMessage = "您确定要退出游戏吗？";
	/**
	 * str_xidianSkill, str_xidianPoint and str_xidianPet each write the 10000-gold reset price
	 * into the text itself. A different price needs all three strings edited to match.
	 */
	public static final String str_xidianSkill = "是否花费10000金重置技能点数？";
	public static final String str_xidianSkillOK = "技能点已全部归还，请重新分配技能";
	/**
	 * The only English text in the class. Every other message is Chinese.
	 */
	public static final String str_rateGame = "Please rate us, we will give you 30,000 gold, thanks.";
	public static final String str_xidianPoint = "是否花费10000金重置属性点数？";
	public static final String str_xidianOK = "属性点已全部归还，请重新分配属性";
	public static final String str_xidianPet = "是否花费10000金重置宠物属性点数？";
	
	public static final String str_messageDialogTitle = "提示";
	/**
	 * Ends with an opening bracket for the item name. The first confirmation reads Message2 + name
	 * + Message3 + price + Message4, and the second reads Message5 + name + Message3 + price +
	 * Message6. The numbering does not follow declaration order, so join the pieces by their
	 * brackets, not by their suffixes.
	 */
	public static final String str_messageDialogMessage2 = "尊敬的用户，您将需要在游戏点击两次确认完成一次扣费，之后会收到两条短信，请不要退出游戏回复短信。点击下一步即同意向1065000000000001发送短信以确认购买示例科技圣剑神曲-英雄传说【";
	
	public static final String str_messageDialogMessage1 = "购买";
	public static final String str_messageDialogMessage4 = "】元，不含通信费，客服【010-00000000】";
	public static final String str_messageDialogMessage3 = "】，费用为【";
	public static final String str_messageDialogMessage5 = "再次点击下一步即同意向1065000000000002发送短信以确认购买示例科技圣剑神曲-英雄传说【";
	public static final String str_messageDialogMessage6 = "】元，不含通信费，客服【4000000000】";
	public static final String str_messageDialogMessage7 = "信息费";
	/**
	 * Wraps a fee after str_messageDialogMessage7. For 2, the result is
	 * "信息费2元（不含通信费），通过短信代收，是否确认购买？".
	 */
	public static final String str_messageDialogMessage8 = "元（不含通信费），通过短信代收，是否确认购买？";
	public static final String str_messageDialogMessage9 = "确定支付？";
	public static final String str_messageSendFail = "计费短信发送失败";
	
	public static final String str_chunGe = "不当心挂了？现在试玩大优惠，免费送你原地复活。";
	/**
	 * str_closeMusic1 equals str_closeMusic2 + str_closeMusic3 exactly. The two halves hold the
	 * same sentence split into two lines, so an edit to one form needs the same edit to the other.
	 */
	public static final String str_closeMusic1 = "关闭游戏音乐可以提高游戏运行速度";
	public static final String str_closeMusic2 = "关闭游戏音乐可以";
	public static final String str_closeMusic3 = "提高游戏运行速度";

	public static final String str_smsName1 = "剧情";
	public static final String str_smsName2 = "原地复活";
	public static final String str_smsName3 = "飞行";
	public static final String str_smsName4 = "升级礼包";
	public static final String str_smsName5 = "金钱礼包";
	public static final String str_smsName6 = "契约之誓";
	public static final String str_smsName7 = "英雄之触";
	public static final String str_smsName8 = "惊喜打折";
	public static final String str_smsName9 = "限量英雄套装";
	public static final String str_smsName10 = "装备合成";
	public static final String str_smsName11 = "神之怒";

	/**
	 * str_smsTitleN describes the purchase named by str_smsNameN, and both series run from 1 to
	 * 11. For example, name 2 is on-the-spot revive and title 2 explains the revive. A new
	 * purchase needs both strings under the same number.
	 */
	public static final String str_smsTitle1 = "激活游戏所有关卡";
	public static final String str_smsTitle2 = "角色死亡后原地复活，短时间无敌，赠送3次免费复活，一万金钱";
	public static final String str_smsTitle3 = "立即开启飞行功能，无视地形限制，躲避怪物，拾取宝箱";
	public static final String str_smsTitle4 = "立即连升5级，首次点播赠送双倍经验功能，人物大于94级点播时立即升级到上限99级";
	public static final String str_smsTitle5 = "获得3万金币，首次点播赠送双倍金钱功能（怪物掉落），让你获取金钱更轻松";
	public static final String str_smsTitle6 = "立即与契约武器定下誓言，解除所有契约武器的封印，各种地图武器等你来拿";
	public static final String str_smsTitle7 = "立即获得开锁技能，开启所有高级宝箱锁";
	public static final String str_smsTitle8 = "立即获得打折卡，让你半价购买装备，附魔，药水，精炼石";
	public static final String str_smsTitle9 = "超值大甩卖，立即获得限量版英雄4件套套装，拉风外形强力能力";
	public static final String str_smsTitle10 = "立即合成装备，武器必出卓越，打造您的神装人物";
	public static final String str_smsTitle11 = "神之怒，立即消灭屏幕内所有的敌人";
	
	/**
	 * Numbers 0 to 25 with no gaps or repeats, eight of them (15 to 22) for drops. Any array read
	 * with these needs at least 26 entries, which equals nplayerNum.
	 */
	public static final byte sd_px = 0;
	public static final byte sd_py = 1;
	public static final byte sd_timer = 2;
	public static final byte sd_hp = 3;
	public static final byte sd_mp = 4;
	public static final byte sd_maxhp = 5;
	public static final byte sd_maxmp = 6;
	public static final byte sd_str = 7;
	public static final byte sd_agi = 8;
	public static final byte sd_vit = 9;
	public static final byte sd_min_atk = 10;
	public static final byte sd_max_atk = 11;
	public static final byte sd_def = 12;
	public static final byte sd_dmg = 13;
	public static final byte sd_exp = 14;
	public static final byte sd_downgoods1 = 15;
	public static final byte sd_downgoods2 = 16;
	public static final byte sd_downgoods3 = 17;
	public static final byte sd_downgoods4 = 18;
	public static final byte sd_downgoods5 = 19;
	public static final byte sd_downgoods6 = 20;
	public static final byte sd_downgoods7 = 21;
	public static final byte sd_downgoods8 = 22;
	public static final byte sd_weapon_atk = 23;
	public static final byte sd_spi = 24;
	public static final byte sd_level = 25;
	
	public static final String str_applysend = "==申请发送==";
	
	/**
	 * Wraps an item name and a price. For the name 飞行 and the price 2, str_sms1 + name + str_sms2
	 * + 2 + str_sms3 gives "感谢您使用通信账户支付服务，购买【飞行】成功，费用【2】元，…".
	 */
	public static final String str_sms1 = "感谢您使用通信账户支付服务，购买【";
	
	public static final String str_sms2 = "】成功，费用【";
	
	public static final String str_sms3 = "】元，客服【010-00000000】，按任意键继续";

	public static final String str_smsContent1 = "，仅需信息费2元，需发送1条短信，2元/条(不含通信费)";

	/**
	 * Same bracket pattern as messageDialogMessage2 to 6. str_smsContent2 or str_smsContent5 opens
	 * the name, str_smsContent3 closes it and opens the fee, and str_smsContent4 or
	 * str_smsContent6 closes the fee, without the carrier-fee wording.
	 */
	public static final String str_smsContent2 = "尊敬的用户，点击下一步即同意向1065000000000001发送短信以确认购买示例科技圣剑神曲-英雄传说【";

	public static final String str_smsContent3 = "】，费用为【";

	public static final String str_smsContent4 = "】元，客服【010-00000000】";

	public static final String str_smsContent5 = "再次点击下一步即同意向1065000000000002发送短信以确认购买示例科技圣剑神曲-英雄传说【";

	public static final String str_smsContent6 = "】元，客服【4000000000】";
	
	public static final String str_nowsend = "正在发送";
	
	public static final String str_sucess = "成功,请及时保存";
	
	public static final String str_fail = "失败";
	
	//金币不足
	public static final String str_nomoney = "金钱不足";
	
	
	public static final String str_thankYou = "福袋里什么都没，祝您好运";

	public static final String str_nomaterial = "没有材料";
	
	public static final String str_send = "发送";
	public static final String str_challengeSucess = "宠物挑战成功。";
	public static final String str_challengeSucess2 = "挑战成功，获得";
	public static final String str_challengeSucess3 = "挑战成功";
	public static final String str_challengeFail = "挑战失败，请继续努力";
	public static final String str_challengeFail2 = "宠物挑战失败";
	public static final String str_congratulationsGain = "恭喜你获得了";
	public static final String str_buySucess = "成功购买";
	/**
	 * Wraps a count. For 3, str_revive1 + 3 + str_revive2 reads "您还有3次原地复活的机会，是否使用？".
	 */
	public static final String str_revive1 = "您还有";
	public static final String str_revive2 = "次原地复活的机会，是否使用？";
	
	public static final String str_titlePoint = "成就点数：";
	public static final String str_fullHp = "满血无法使用药剂";
	public static final String str_fullMp = "满蓝无法使用药剂";
	/**
	 * Ends in 的, so it reads as a prefix placed before an item name.
	 */
	public static final String str_zhuoyue = "卓越的";

	
	
	public static final String str_buyDazhe = "已经购买打折卡";
	public static final String str_gotobuyDazhe = "请去游戏商城购买打折卡";
	public static final String str_shatimeover = "免费试用次数已用完，请购买剧情激活游戏所有关卡后再购买使用";
	
public static final String str_createDialog1 = "请稍后";
	
	/**
	 * str_createDialog2 announces the first of two messages and str_createDialog3 the second, so
	 * they are shown in that order.
	 */
	public static final String str_createDialog2 = "正在发送短信(这是第一条)，您将会收到外部短信，请不要切出游戏手动回复短信，请直接点击确认即可，稍后将发送第二条短信";
	
	public static final String str_createDialog3 = "正在发送短信(这是第二条)，您将会收到外部短信，请不要切出游戏手动回复短信，请直接点击确认即可完成付费。";
	
	public static final String str_yes = "是";
	public static final String str_no = "否";
	
	/**
	 * Fields 0 to 29 with no gaps. The drop fields come in four groups of three, where the tens
	 * digit is the group and the units digit the place. Group g, place p sits at 14 + 3 × (g − 1)
	 * + (p − 1), so downgoods32 is 14 + 6 + 1 = 21.
	 */
	public static final byte vg_characterData_name = 0;
	public static final byte vg_characterData_type = 1;
	public static final byte vg_characterData_hp = 2;
	public static final byte vg_characterData_mp = 3;
	public static final byte vg_characterData_str = 4;
	public static final byte vg_characterData_agi = 5;
	public static final byte vg_characterData_vit = 6;
	public static final byte vg_characterData_spi = 7;
	public static final byte vg_characterData_atkMin = 8;
	public static final byte vg_characterData_atkMax = 9;
	public static final byte vg_characterData_def = 10;
	public static final byte vg_characterData_view = 11;
	public static final byte vg_characterData_atkFreq = 12;
	public static final byte vg_characterData_moveSpeed = 13;
	public static final byte vg_characterData_downgoods11 = 14;
	public static final byte vg_characterData_downgoods12 = 15;
	public static final byte vg_characterData_downgoods13 = 16;
	public static final byte vg_characterData_downgoods21 = 17;
	public static final byte vg_characterData_downgoods22 = 18;
	public static final byte vg_characterData_downgoods23 = 19;
	public static final byte vg_characterData_downgoods31 = 20;
	public static final byte vg_characterData_downgoods32 = 21;
	public static final byte vg_characterData_downgoods33 = 22;
	public static final byte vg_characterData_downgoods41 = 23;
	public static final byte vg_characterData_downgoods42 = 24;
	public static final byte vg_characterData_downgoods43 = 25;
	public static final byte vg_characterData_exp = 26;
	public static final byte vg_characterData_cri = 27;
	public static final byte vg_characterData_atkMode = 28;
	public static final byte vg_characterData_skill = 29;
	

	/**
	 * Eleven pet fields, 0 to 10, with no gaps.
	 */
	public static final byte vg_petData_name = 0;
	public static final byte vg_petData_type = 1;
	public static final byte vg_petData_price = 2;
	public static final byte vg_petData_shop = 3;
	public static final byte vg_petData_itemLevel = 4;
	public static final byte vg_petData_addLevel = 5;
	public static final byte vg_petData_addStr = 6;
	public static final byte vg_petData_addAgi = 7;
	public static final byte vg_petData_addVit = 8;
	public static final byte vg_petData_addSpi = 9;
	public static final byte vg_petData_icon = 10;


	public static final byte vg_attackData_id = 0;
	
	
	/**
	 * Fields 0 to 22. Each ID field comes just before the values it governs: statusID 2 before
	 * status1-3, specialID 8 before special1-2, and suitStatusID 18 before suitStatus1-2.
	 */
	public static final byte vg_furnishmentData_name = 0;
	
	public static final byte vg_furnishmentData_type = 1;
	public static final byte vg_furnishmentData_statusID = 2;
	public static final byte vg_furnishmentData_status1 = 3;
	public static final byte vg_furnishmentData_status2 = 4;
	public static final byte vg_furnishmentData_status3 = 5;
	public static final byte vg_furnishmentData_atk = 6;
	public static final byte vg_furnishmentData_def = 7;
	public static final byte vg_furnishmentData_specialID = 8;
	public static final byte vg_furnishmentData_special1 = 9;
	public static final byte vg_furnishmentData_special2 = 10;
	public static final byte vg_furnishmentData_price = 11;
	public static final byte vg_furnishmentData_shop = 12;
	public static final byte vg_furnishmentData_itemLevel = 13;
	public static final byte vg_furnishmentData_icon = 14;
	public static final byte vg_furnishmentData_changeEquip = 15;
	public static final byte vg_furnishmentData_suitNum = 16;
	public static final byte vg_furnishmentData_suitID = 17;
	public static final byte vg_furnishmentData_suitStatusID = 18;
	public static final byte vg_furnishmentData_suitStatus1 = 19;
	public static final byte vg_furnishmentData_suitStatus2 = 20;
	public static final byte vg_furnishmentData_hole = 21;
	public static final byte vg_furnishmentData_occupationLimit = 22;
	
	
	public static final byte vg_itemData_name = 0;
	public static final byte vg_itemData_id = 1;
	public static final byte vg_itemData_type = 2;
	public static final byte vg_itemData_price = 3;
	public static final byte vg_itemData_range = 4;
	public static final byte vg_itemData_shop = 5;
	public static final byte vg_itemData_icon = 6;
	
	/**
	 * The nine status fields sit at 2 to 10, so statusN is N + 1. For example, status5 is 6.
	 */
	public static final byte vg_potionsData_name = 0;
	public static final byte vg_potionsData_type = 1;
	public static final byte vg_potionsData_status1 = 2;
	public static final byte vg_potionsData_status2 = 3;
	public static final byte vg_potionsData_status3 = 4;
	public static final byte vg_potionsData_status4 = 5;
	public static final byte vg_potionsData_status5 = 6;
	public static final byte vg_potionsData_status6 = 7;
	public static final byte vg_potionsData_status7 = 8;
	public static final byte vg_potionsData_status8 = 9;
	public static final byte vg_potionsData_status9 = 10;
	public static final byte vg_potionsData_price = 11;
	public static final byte vg_potionsData_shop = 12;
	public static final byte vg_potionsData_itemLevel = 13;
	public static final byte vg_potionsData_icon = 14;
	
	public static final byte vg_compountData_target1 = 0;
	public static final byte vg_compountData_target2 = 1;
	public static final byte vg_compountData_target3 = 2;
	
	public static final byte vg_taskData_id = 0;
	public static final byte vg_taskData_type = 1;
	public static final byte vg_taskData_needID = 2;
	public static final byte vg_taskData_num = 3;
	
	/**
	 * Declared out of numeric order: key is 6, detail 7, open 8, level 9 and lastSkill 10.
	 * Together the group uses each number from 0 to 10 once, so look fields up by name, never by
	 * their place in this listing.
	 */
	public static final byte vg_skillData_name = 0;
	public static final byte vg_skillData_type = 1;
	public static final byte vg_skillData_atk = 2;
	public static final byte vg_skillData_takeMp = 3;
	public static final byte vg_skillData_cd = 4;
	public static final byte vg_skillData_branch = 5;
	public static final byte vg_skillData_key = 6;
	public static final byte vg_skillData_level = 9;
	public static final byte vg_skillData_open = 8;
	public static final byte vg_skillData_detail = 7;
	public static final byte vg_skillData_lastSkill = 10;
	/**
	 * A separate numbering from 0 to 9. The same number in this group and in another group, such
	 * as cf_atk and bd_gx both at 0, names unrelated things.
	 */
	public static final byte cf_atk = 0;

	public static final byte cf_def = 1;

	public static final byte cf_cri = 2;

	public static final byte cf_miss = 3;

	public static final byte cf_dot = 4;

	public static final byte cf_pojia = 5;

	public static final byte cf_stun = 6;

	public static final byte cf_freeze = 7;

	public static final byte cf_xixue = 8;
	
	public static final byte cf_realAtk = 9;
	
	//	意图
	public static final byte bd_nfreez0					= 30;		
	
	/**
	 * This section runs from 30 to 75, and the monster and hero sections below cover 0 to 29.
	 * Across the three, every number from 0 to 75 is used exactly once. Anything read with bd_
	 * numbers needs at least 76 entries, and a new field should take 76.
	 */
	public static final byte bd_actionFreq0			= 31;
	
	/**
	 * Declared between 31 and 32 but numbered 39.
	 */
	public static final byte bd_monsterAtkType0			= 39;
	
	/**
	 * Four fields exist in both a plain and a 0-suffixed form at different numbers: nfreez 4 / 30,
	 * moveSpeed 22 / 32, monsterAtkType 24 / 39 and actionFreq 75 / 31. Keep each pair distinct
	 * when editing.
	 */
	public static final byte bd_moveSpeed0				= 32;
	
	public static final byte bd_moveTimeOut				= 33;
	
	public static final byte bd_timeOutGx				= 34;
	
	public static final byte bd_timeOutGy				= 35;
	
	public static final byte bd_teamNumber				= 36;

	public static final byte bd_selectID				= 37;
	
	public static final byte bd_aiBufferTime			= 38;	
	
	public static final byte bd_moveAction				= 40;
	
	public static final byte bd_whoAttack				= 41;
	
	public static final byte bd_continuousCasting		= 42;//连续施法
	
	public static final byte bd_combatFrames			= 43;
	
	public static final byte bd_whichSkill				= 44;
	
	public static final byte bd_combatID				= 45;
	
	public static final byte bd_dieFrame				= 46;
	
	public static final byte bd_levelUpFrame			= 47;
	
	public static final byte bd_missFrame				= 48;
	
	
	
	/**
	 * Table k and Num k are six apart, so Table3 is 51 and Num3 is 57. There are six of each,
	 * while downgoodsPro runs to eight.
	 */
	public static final byte bd_downgoodsTable1			= 49;	
	
	public static final byte bd_downgoodsTable2			= 50;
	
	public static final byte bd_downgoodsTable3			= 51;
	
	public static final byte bd_downgoodsTable4			= 52;
	
	public static final byte bd_downgoodsTable5			= 53;
	
	public static final byte bd_downgoodsTable6			= 54;

	public static final byte bd_downgoodsNum1			= 55;

	public static final byte bd_downgoodsNum2			= 56;

	public static final byte bd_downgoodsNum3			= 57;

	public static final byte bd_downgoodsNum4			= 58;

	public static final byte bd_downgoodsNum5			= 59;

	public static final byte bd_downgoodsNum6			= 60;

	/**
	 * Fields 61 to 66 are consecutive, as are the magic-skill fields at 68 to 73.
	 */
	public static final byte bd_actionID				= 61;								// 行为编号
												
	public static final byte bd_actionDirection			= 62;								// 行为方向	
	
	public static final byte bd_damageRatio				= 63;								// 伤害比例
	
	public static final byte bd_mustbeHit				= 64;								// 必中参数
	
	public static final byte bd_invincible				= 65;								// 无敌							
	
	public static final byte bd_specialEffects			= 66;								// 特殊效果

	public static final byte bd_chargeDistance			= 67;	
	
	public static final byte bd_isMagicSkill			= 68;

	public static final byte bd_magicSkillClassification= 69; 
	
	public static final byte bd_magicSkillType			= 70;
	
	public static final byte bd_magicSkillThroughWall	= 71;
	
	public static final byte bd_magicSkillDisappear		= 72;
	
	public static final byte bd_magicSkillMoveSpeed		= 73;	
	
	public static final byte bd_view					= 74;
	
	public static final byte bd_actionFreq				= 75;	
	
	//怪物部分
	public static final byte bd_monsterType				= 23;
	
	/**
	 * The monster section covers 4 to 26 but is declared out of order: moveSpeed 22 comes before
	 * nStatus 7.
	 */
	public static final byte bd_moveSpeed				= 22;
	
	public static final byte bd_nStatus				= 7;

	public static final byte bd_nDirect					= 9;								//方向		

	public static final byte bd_nAction				= 10;

	public static final byte bd_nFrame					= 6;

	public static final byte bd_nlevel					= 5;

	public static final byte bd_nKeep					= 11;
	
	public static final byte bd_nIDData				= 8;

	public static final byte bd_nfreez					= 4;

	public static final byte bd_atkNumber				= 12;

	public static final byte bd_objectID				= 13;

	/**
	 * The eight drop fields occupy 14 to 21 in order, so Pro k is 13 + k.
	 */
	public static final byte bd_downgoodsPro1			= 14;

	public static final byte bd_downgoodsPro2			= 15;

	public static final byte bd_downgoodsPro3			= 16;

	public static final byte bd_downgoodsPro4			= 17;

	public static final byte bd_downgoodsPro5			= 18;

	public static final byte bd_downgoodsPro6			= 19;

	public static final byte bd_downgoodsPro7			= 20;

	public static final byte bd_downgoodsPro8			= 21;
	
	public static final byte bd_monsterAtkType			= 24;

	public static final byte bd_monsterLifeBar			= 25;

	public static final byte bd_monsterCanHitFly		= 26;
	

	//英雄部分
	public static final byte bd_gx				= 0;								// x坐标
											
	public static final byte bd_gy				= 1;								// y坐标
																
	public static final byte bd_gx0				= 2;								// 上一格x坐标

	/**
	 * Only gx/gy (0, 1) and gx0/gy0 (2, 3) sit side by side. gx1 and gy1 are at 27 and 28, so
	 * stepping from bd_gx0 never reaches them.
	 */
	public static final byte bd_gx1				= 27;

											
	public static final byte bd_gy0				= 3;								// 上一格y坐标

	public static final byte bd_gy1				= 28;								//下一格y坐标 

	public static final byte bd_monsterAiAction	= 29;
	
	public static final short	FRAME_TIME = 30;

	
	/**
	 * A separate numbering from 0 to 2, unrelated to the bd_ or sd_ groups that share those
	 * numbers.
	 */
	public static final byte id_hp = 0;								//值类型
	public static final byte id_maxhp = 1;
	public static final byte id_dmg = 2;
}
