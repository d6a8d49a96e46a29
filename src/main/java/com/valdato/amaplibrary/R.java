package com.valdato.amaplibrary;

public final class R {
	private R(){
		
	}
	public static final class layout {
		public static final int text_bubble = 2131559192;
		public static final int navi_event_dialog = 2131559007;
		public static final int layout_map_busline = 2131558922;

		private layout() {}
	}

	public static final class drawable {
		public static final int route_bus_normal = 2131231780;
		public static final int route_bus_select = 2131231781;
		public static final int route_drive_normal = 2131231782;
		public static final int route_drive_select = 2131231783;
		public static final int route_walk_normal = 2131231784;
		public static final int route_walk_select = 2131231785;

		public static final int icon_line = 2131231178;
		public static final int icon_line_blue = 2131231179;

		public static final int amap_bus = 2131230899;
		public static final int amap_car = 2131230900;
		public static final int amap_end = 2131230901;
		public static final int amap_man = 2131230902;
		public static final int amap_ride = 2131230903;
		public static final int amap_start = 2131230904;
		public static final int amap_through = 2131230905;

		public static final int arrow_right_blue = 2131230906;

		public static final int title_background = 2131231839;
		public static final int bg_bottom_bar = 2131231003;

		public static final int dir1 = 2131231053;
		public static final int dir2 = 2131231061;
		public static final int dir3 = 2131231062;
		public static final int dir4 = 2131231063;
		public static final int dir5 = 2131231064;
		public static final int dir6 = 2131231065;
		public static final int dir7 = 2131231066;
		public static final int dir8 = 2131231067;
		public static final int dir9 = 2131231068;
		public static final int dir10 = 2131231054;
		public static final int dir11 = 2131231055;
		public static final int dir12 = 2131231056;
		public static final int dir13 = 2131231057;
		public static final int dir14 = 2131231058;
		public static final int dir15 = 2131231059;
		public static final int dir16 = 2131231060;

		private drawable() {
		}
	}
	public static final class string {
		public static final int app_name = 2131820797;
		
		private string() {}
	}
	
	public static final class mipmap{
		public static final int icon_busline_startstation = 2131623996;
		public static final int icon_busline_endstation = 2131623994;
		public static final int icon_bus_station = 2131623990;
		public static final int navi_guide_turn = 2131624202;

		private mipmap() {}
	}
	public static final class id {
		public static final int simple_guide_rl = 2131364270;
		public static final int route_guide_ll = 2131364125;
		public static final int text = 2131364384;
		public static final int snippet = 2131364297;
		public static final int simple_go_ll = 2131364269;
		public static final int time_distance_ll = 2131364436;
		public static final int loacte_tx = 2131363567;
		public static final int go_tx = 2131362391;
		public static final int remain_distance_tx = 2131364061;
		public static final int remain_time_tx = 2131364062;
		public static final int remain_distance = 2131364060;
		public static final int along_rl = 2131361944;
		public static final int current_speed_tx = 2131362136;
		public static final int current_road_tx = 2131362135;
		public static final int along_wrods_tx = 2131361945;
		public static final int along_meters_tx = 2131361943;
		public static final int along_meter_ll = 2131361942;
		public static final int turn_img = 2131364598;
		public static final int next_road_tx = 2131363891;
		public static final int enlarge_view_img = 2131362340;


		private id() {}
	}


}
