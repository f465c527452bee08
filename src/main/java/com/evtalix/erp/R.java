package com.evtalix.erp;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int fade_in = 0x7f01001c;

    public static final int fade_out = 0x7f01001d;

    public static final int slide_in = 0x7f010030;

    public static final int slide_out = 0x7f010031;
  }

  public static final class array {
    private array() {}

    public static final int camera_media_type = 0x7f030000;

    public static final int map_apps = 0x7f030001;
  }

  public static final class color {
    private color() {}

    public static final int a_error = 0x7f060000;

    public static final int a_snackbar_bg_1 = 0x7f060001;

    public static final int a_success = 0x7f060002;

    public static final int black = 0x7f060024;

    public static final int error = 0x7f060066;

    public static final int palette_1 = 0x7f0602de;

    public static final int palette_2 = 0x7f0602df;

    public static final int palette_3 = 0x7f0602e0;

    public static final int palette_4 = 0x7f0602e1;

    public static final int purple_200 = 0x7f0602ea;

    public static final int purple_500 = 0x7f0602eb;

    public static final int purple_700 = 0x7f0602ec;

    public static final int snackbar_bg_1 = 0x7f0602f3;

    public static final int snackbar_bg_2 = 0x7f0602f4;

    public static final int snackbar_bg_3 = 0x7f0602f5;

    public static final int snackbar_fg_1 = 0x7f0602f6;

    public static final int state_budget_not_sent = 0x7f0602f7;

    public static final int state_not_viewed = 0x7f0602f8;

    public static final int state_ready_to_send_report = 0x7f0602f9;

    public static final int state_report_after_incomplete = 0x7f0602fa;

    public static final int state_report_before_incomplete = 0x7f0602fb;

    public static final int success = 0x7f0602fc;

    public static final int teal_200 = 0x7f060303;

    public static final int teal_700 = 0x7f060304;

    public static final int white = 0x7f060307;
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f070051;

    public static final int activity_vertical_margin = 0x7f070052;

    public static final int normal_button_height = 0x7f0702f2;

    public static final int normal_button_width = 0x7f0702f3;
  }

  public static final class drawable {
    private drawable() {}

    public static final int add_a_photo_24px = 0x7f080078;

    public static final int add_photo_alternate_24px = 0x7f080079;

    public static final int bg_message_item_you = 0x7f08007c;

    public static final int calendar_month_24px = 0x7f080085;

    public static final int call_24px = 0x7f080086;

    public static final int cell_shape = 0x7f080087;

    public static final int delete_24px = 0x7f08009b;

    public static final int dialog_example_image_3 = 0x7f0800a1;

    public static final int dialog_example_img_1 = 0x7f0800a2;

    public static final int dialog_example_img_4 = 0x7f0800a3;

    public static final int dialog_example_img_5 = 0x7f0800a4;

    public static final int dialog_example_img_6 = 0x7f0800a5;

    public static final int dialog_exmple_img_2 = 0x7f0800a6;

    public static final int disclosure_exact_alarm1 = 0x7f0800a7;

    public static final int exact_alarm_prominent = 0x7f0800a8;

    public static final int group_24px = 0x7f0800ab;

    public static final int home_24px = 0x7f0800ac;

    public static final int ic_launcher_background = 0x7f0800b1;

    public static final int ic_launcher_foreground = 0x7f0800b2;

    public static final int list_24px = 0x7f0800bb;

    public static final int login_logo = 0x7f0800bc;

    public static final int logo = 0x7f0800bd;

    public static final int mail_24px = 0x7f0800c9;

    public static final int map_24px = 0x7f0800ca;

    public static final int menu_24px = 0x7f0800d5;

    public static final int person_24px = 0x7f080108;

    public static final int ripple_effect = 0x7f080109;

    public static final int ripple_not_viewed = 0x7f08010a;

    public static final int ripple_ready_to_send = 0x7f08010b;

    public static final int rounde_bottom_outlined = 0x7f08010c;

    public static final int rounded_corners = 0x7f08010d;

    public static final int rounded_top_corners = 0x7f08010e;

    public static final int rounded_topl_bottoml_corners = 0x7f08010f;

    public static final int rounded_topl_bottoml_corners_blue = 0x7f080110;

    public static final int rounded_topl_bottoml_corners_red = 0x7f080111;

    public static final int rounded_topl_corner = 0x7f080112;

    public static final int rounded_topr_bottomr_corners = 0x7f080113;

    public static final int schedule_24px = 0x7f080114;

    public static final int select_check_box_24px = 0x7f080115;

    public static final int settings_24px = 0x7f080116;

    public static final int twotone_location_on_black_24dp = 0x7f08011a;
  }

  public static final class id {
    private id() {}

    public static final int action_add_budget_to_nav_ordenes = 0x7f090033;

    public static final int action_home_to_mensajes = 0x7f09003e;

    public static final int action_home_to_ordenes = 0x7f09003f;

    public static final int action_nav_ordenes_to_ordenes_detalle = 0x7f090046;

    public static final int action_ordenes_detalle_to_add_budget = 0x7f090047;

    public static final int action_ordenes_detalle_to_report_values = 0x7f090048;

    public static final int action_report_values_to_nav_ordenes = 0x7f090049;

    public static final int add_bill_view = 0x7f09004e;

    public static final int add_budget = 0x7f09004f;

    public static final int add_new_bill = 0x7f090050;

    public static final int add_new_budget_item = 0x7f090051;

    public static final int add_report_values = 0x7f090052;

    public static final int added_bill_amount = 0x7f090053;

    public static final int added_bill_amount_title = 0x7f090054;

    public static final int added_bill_date = 0x7f090055;

    public static final int added_bill_date_title = 0x7f090056;

    public static final int added_bill_num = 0x7f090057;

    public static final int added_bill_num_title = 0x7f090058;

    public static final int added_bill_rut = 0x7f090059;

    public static final int added_bill_rut_title = 0x7f09005a;

    public static final int added_bill_view = 0x7f09005b;

    public static final int animation_view = 0x7f090066;

    public static final int app_bar_home = 0x7f090069;

    public static final int appbar_layout = 0x7f09006a;

    public static final int assignment_detail_especialidad = 0x7f09006d;

    public static final int assignment_detail_especialidad_imageview = 0x7f09006e;

    public static final int assignment_detail_especialidad_title = 0x7f09006f;

    public static final int assignment_detail_fecha = 0x7f090070;

    public static final int assignment_detail_fecha_imageview = 0x7f090071;

    public static final int assignment_detail_hora = 0x7f090072;

    public static final int assignment_detail_hora_imageview = 0x7f090073;

    public static final int assignment_detail_nombre_cliente = 0x7f090074;

    public static final int assignment_detail_nombre_cliente_imageview = 0x7f090075;

    public static final int assignment_detail_nombre_cliente_title = 0x7f090076;

    public static final int assignment_detail_rubro = 0x7f090077;

    public static final int assignment_detail_rubro_imageview = 0x7f090078;

    public static final int assignment_detail_rubro_title = 0x7f090079;

    public static final int assignments_btn = 0x7f09007a;

    public static final int assignments_recyclerview = 0x7f09007b;

    public static final int badgelayout = 0x7f090082;

    public static final int billSwitcher = 0x7f090088;

    public static final int bill_amount = 0x7f090089;

    public static final int bill_amount_input = 0x7f09008a;

    public static final int bill_number = 0x7f09008b;

    public static final int bill_number_input = 0x7f09008c;

    public static final int budget_cost = 0x7f090093;

    public static final int budget_detail = 0x7f090094;

    public static final int budget_quantity = 0x7f090095;

    public static final int budget_scrollview = 0x7f090096;

    public static final int budget_sent = 0x7f090097;

    public static final int budget_table = 0x7f090098;

    public static final int button_call = 0x7f09009a;

    public static final int button_direccion = 0x7f09009b;

    public static final int camera_img = 0x7f09009e;

    public static final int camera_label = 0x7f09009f;

    public static final int content_home = 0x7f0900ba;

    public static final int coordinatorLayout = 0x7f0900be;

    public static final int datepicker = 0x7f0900c8;

    public static final int datepickerTextview = 0x7f0900c9;

    public static final int datepicker_button = 0x7f0900ca;

    public static final int datetime_content = 0x7f0900cb;

    public static final int datetime_title = 0x7f0900cc;

    public static final int decorview = 0x7f0900d0;

    public static final int detail_preview = 0x7f0900d9;

    public static final int direccion_name = 0x7f0900dc;

    public static final int direccion_title = 0x7f0900dd;

    public static final int drawer_layout = 0x7f0900ed;

    public static final int edittext_input_password = 0x7f0900f5;

    public static final int edittext_input_rut = 0x7f0900f6;

    public static final int encargado_imageview = 0x7f0900fa;

    public static final int encargado_name = 0x7f0900fb;

    public static final int encargado_title = 0x7f0900fc;

    public static final int es_obligatorio = 0x7f090101;

    public static final int explaining_text = 0x7f090105;

    public static final int gallery_img = 0x7f090117;

    public static final int gallery_label = 0x7f090118;

    public static final int gallery_video = 0x7f090119;

    public static final int geofence_btn = 0x7f09011a;

    public static final int guideline15 = 0x7f090124;

    public static final int guideline16 = 0x7f090125;

    public static final int guideline3 = 0x7f090126;

    public static final int guideline6 = 0x7f090127;

    public static final int image = 0x7f090136;

    public static final int image1 = 0x7f090137;

    public static final int input_password = 0x7f09013c;

    public static final int input_rut = 0x7f09013d;

    public static final int item_form = 0x7f090141;

    public static final int item_gallery_container = 0x7f090142;

    public static final int job_description = 0x7f090144;

    public static final int job_description_input = 0x7f090145;

    public static final int latitude = 0x7f090149;

    public static final int list_item1 = 0x7f090154;

    public static final int list_item2 = 0x7f090155;

    public static final int list_item3 = 0x7f090156;

    public static final int loading_cardview = 0x7f090157;

    public static final int location_icon = 0x7f090159;

    public static final int location_last_update = 0x7f09015a;

    public static final int location_layout = 0x7f09015b;

    public static final int login_button = 0x7f09015c;

    public static final int login_loading = 0x7f09015d;

    public static final int longitude = 0x7f09015e;

    public static final int map = 0x7f090162;

    public static final int message_datetime = 0x7f09017d;

    public static final int messages_btn = 0x7f09017e;

    public static final int messages_recyclerview = 0x7f09017f;

    public static final int mobile_navigation2_xml = 0x7f090182;

    public static final int myToolbar = 0x7f0901a2;

    public static final int nav_debug = 0x7f0901a4;

    public static final int nav_home = 0x7f0901a5;

    public static final int nav_host_fragment_content_home = 0x7f0901a7;

    public static final int nav_mensajes = 0x7f0901a8;

    public static final int nav_ordenes = 0x7f0901a9;

    public static final int nav_view = 0x7f0901aa;

    public static final int note_text = 0x7f0901ba;

    public static final int note_title = 0x7f0901bb;

    public static final int ordenes_detalle = 0x7f0901c2;

    public static final int ot_number = 0x7f0901c3;

    public static final int ot_title = 0x7f0901c4;

    public static final int pick_from_camera = 0x7f0901d3;

    public static final int pick_from_gallery = 0x7f0901d4;

    public static final int profile_picture_picker_title = 0x7f0901d9;

    public static final int profile_picture_picker_title2 = 0x7f0901da;

    public static final int quantity_preview = 0x7f0901dd;

    public static final int radioGroup = 0x7f0901df;

    public static final int radio_button_cheque = 0x7f0901e0;

    public static final int radio_button_efectivo = 0x7f0901e1;

    public static final int radio_button_otros = 0x7f0901e2;

    public static final int radio_button_transferencia = 0x7f0901e3;

    public static final int recyclerview_gallery_after = 0x7f0901e6;

    public static final int recyclerview_gallery_before = 0x7f0901e7;

    public static final int remove_bill = 0x7f0901e8;

    public static final int report_ot = 0x7f0901ea;

    public static final int report_values = 0x7f0901eb;

    public static final int rut_bill = 0x7f0901f6;

    public static final int rut_bill_input = 0x7f0901f7;

    public static final int scrollview_container = 0x7f090203;

    public static final int scrollview_details = 0x7f090204;

    public static final int scrollview_reportValuesFragment = 0x7f090205;

    public static final int send_new_budget = 0x7f090221;

    public static final int snackbar_text = 0x7f09002c;

    public static final int swicher_layout = 0x7f09024b;

    public static final int swipe_to_refresh = 0x7f09024c;

    public static final int swipe_to_refresh_messages = 0x7f09024d;

    public static final int swipe_to_refresh_text = 0x7f09024e;

    public static final int switch_tarea1 = 0x7f09024f;

    public static final int switch_tarea2 = 0x7f090250;

    public static final int table_row_preview = 0x7f090252;

    public static final int tarea_1_title = 0x7f090260;

    public static final int tarea_1_txt = 0x7f090261;

    public static final int tarea_2_txt = 0x7f090262;

    public static final int terms_text = 0x7f090263;

    public static final int test_btn = 0x7f090265;

    public static final int text_message = 0x7f090270;

    public static final int text_without_new_messages = 0x7f090271;

    public static final int text_without_new_orders = 0x7f090272;

    public static final int title = 0x7f09027a;

    public static final int title_forma_pago = 0x7f09027c;

    public static final int title_hora = 0x7f09027d;

    public static final int toolbar = 0x7f090280;

    public static final int total_amount_iva = 0x7f090283;

    public static final int total_amount_iva_input = 0x7f090284;

    public static final int total_for_budget_txt = 0x7f090285;

    public static final int total_for_budget_value = 0x7f090286;

    public static final int value_preview = 0x7f090295;

    public static final int versionName = 0x7f090296;

    public static final int version_str = 0x7f090297;

    public static final int welcome_img = 0x7f0902a1;

    public static final int welcome_text = 0x7f0902a2;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_login = 0x7f0c001c;

    public static final int activity_main = 0x7f0c001d;

    public static final int activity_maps = 0x7f0c001e;

    public static final int added_bill_view = 0x7f0c001f;

    public static final int app_bar_home = 0x7f0c0020;

    public static final int assignments_list_item = 0x7f0c0021;

    public static final int background_location_permision_dialog = 0x7f0c0022;

    public static final int exact_alarm_permission_not_granted_dialog = 0x7f0c0033;

    public static final int fine_location_permision_dialog = 0x7f0c0034;

    public static final int fragment_add_budget = 0x7f0c0035;

    public static final int fragment_assignment_details = 0x7f0c0036;

    public static final int fragment_assignments = 0x7f0c0037;

    public static final int fragment_debug = 0x7f0c0038;

    public static final int fragment_messages = 0x7f0c0039;

    public static final int fragment_report_values = 0x7f0c003a;

    public static final int fragment_start_screen = 0x7f0c003b;

    public static final int item_gallery_img = 0x7f0c003c;

    public static final int loading_layout = 0x7f0c003d;

    public static final int message_item_you = 0x7f0c0051;

    public static final int nav_header_home = 0x7f0c0072;

    public static final int permission_not_granted_dialog = 0x7f0c0079;

    public static final int prominent_disclosure_dialog = 0x7f0c007a;

    public static final int prominent_disclosure_dialog_camera = 0x7f0c007b;

    public static final int schedule_exact_alarm_permission = 0x7f0c007c;
  }

  public static final class menu {
    private menu() {}

    public static final int activity_main_drawer = 0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_foreground = 0x7f0f0001;

    public static final int ic_launcher_round = 0x7f0f0002;
  }

  public static final class navigation {
    private navigation() {}

    public static final int mobile_navigation2 = 0x7f100000;
  }

  public static final class raw {
    private raw() {}

    public static final int loading_graph = 0x7f120000;
  }

  public static final class string {
    private string() {}

    public static final int add_budget = 0x7f13001b;

    public static final int add_image_txt = 0x7f13001c;

    public static final int add_new_bill = 0x7f13001d;

    public static final int agregar_nuevo_item = 0x7f13001e;

    public static final int agregar_presupuesto = 0x7f13001f;

    public static final int allowed_password_characters = 0x7f130020;

    public static final int anadir_imagenes_de_como_quedo_el_trabajo = 0x7f130021;

    public static final int anadir_imagenes_del_antes = 0x7f130022;

    public static final int app_name = 0x7f130024;

    public static final int asignaciones_button_label = 0x7f130026;

    public static final int assignments_fragment_title = 0x7f130027;

    public static final int budget_total_str = 0x7f13002e;

    public static final int budget_value_too_long = 0x7f13002f;

    public static final int button_accept = 0x7f130030;

    public static final int button_reject = 0x7f130031;

    public static final int camara = 0x7f130032;

    public static final int camera_permission_denied_msg = 0x7f130033;

    public static final int cant_get_background_location_permission = 0x7f130034;

    public static final int cant_get_precise_location_permission = 0x7f130035;

    public static final int cant_open_calls_app = 0x7f130036;

    public static final int cant_open_camera_app_msg = 0x7f130037;

    public static final int cant_open_gmaps = 0x7f130038;

    public static final int cant_open_waze = 0x7f130039;

    public static final int cantidad = 0x7f13003a;

    public static final int cantidad_help_text = 0x7f13003b;

    public static final int cargando = 0x7f13003c;

    public static final int channel_description = 0x7f13003d;

    public static final int channel_name = 0x7f13003e;

    public static final int confirm_dialog_msg = 0x7f130055;

    public static final int costo_sin_iva = 0x7f130056;

    public static final int dash = 0x7f130057;

    public static final int dejo_el_magnetico_al_cliente = 0x7f130058;

    public static final int descripcion_de_trabajo = 0x7f130059;

    public static final int descripcion_del_trabajo_raelizado = 0x7f13005a;

    public static final int detalle = 0x7f13005c;

    public static final int detalle_del_servicio = 0x7f13005d;

    public static final int direccion = 0x7f13005e;

    public static final int encargado = 0x7f13005f;

    public static final int error_opening_web_page_msg = 0x7f130062;

    public static final int es_obligatorio = 0x7f130063;

    public static final int especialidad = 0x7f130064;

    public static final int estas_seguro = 0x7f130065;

    public static final int exact_alarm_permission_title = 0x7f130066;

    public static final int factura_de_gasto = 0x7f13006a;

    public static final int fecha = 0x7f13006b;

    public static final int forma_de_pago = 0x7f13006c;

    public static final int galeria = 0x7f13006d;

    public static final int hello_blank_fragment = 0x7f13006e;

    public static final int hora = 0x7f130070;

    public static final int input_cant_be_empty = 0x7f130072;

    public static final int input_password = 0x7f130073;

    public static final int input_rut = 0x7f130074;

    public static final int internet_no_disponible = 0x7f130075;

    public static final int introduce_el_monto_sin_puntos = 0x7f130076;

    public static final int introduce_la_cantidad = 0x7f130077;

    public static final int item_added = 0x7f130078;

    public static final int latitud = 0x7f13007a;

    public static final int latitud_desconocida = 0x7f13007b;

    public static final int llamar = 0x7f13007c;

    public static final int location_updated_at = 0x7f13007d;

    public static final int location_updated_at_unknown = 0x7f13007e;

    public static final int login_button_text = 0x7f13007f;

    public static final int longitud = 0x7f130080;

    public static final int longitud_desconocida = 0x7f130081;

    public static final int master_key_alias = 0x7f130091;

    public static final int media_files_deleted = 0x7f1300a8;

    public static final int messages_button_label = 0x7f1300a9;

    public static final int messages_fragment_title = 0x7f1300aa;

    public static final int monto_total = 0x7f1300ab;

    public static final int nav_abonos = 0x7f1300ea;

    public static final int nav_debug = 0x7f1300ed;

    public static final int nav_header_title = 0x7f1300ee;

    public static final int nav_home = 0x7f1300ef;

    public static final int nav_mensajes = 0x7f1300f0;

    public static final int nav_ordenes = 0x7f1300f1;

    public static final int no = 0x7f1300f2;

    public static final int no_media_obtained = 0x7f1300f3;

    public static final int no_olvidar = 0x7f1300f4;

    public static final int no_photo_obtained = 0x7f1300f5;

    public static final int nombre_del_cliente = 0x7f1300f6;

    public static final int nota = 0x7f1300f7;

    public static final int numero_de_factura = 0x7f1300f8;

    public static final int ok = 0x7f1300f9;

    public static final int para_mayor_infomacion_txt = 0x7f1300fa;

    public static final int password_min_len_error_description = 0x7f1300fb;

    public static final int preference_file_key = 0x7f130101;

    public static final int remove_bill_confirm_msg = 0x7f130102;

    public static final int report_sent = 0x7f130103;

    public static final int report_service_values = 0x7f130104;

    public static final int report_values = 0x7f130105;

    public static final int reportar_orden_de_trabajo = 0x7f130106;

    public static final int reporte = 0x7f130107;

    public static final int reports_fragment_title = 0x7f130108;

    public static final int rubro = 0x7f130109;

    public static final int rut_ends_in_K = 0x7f13010a;

    public static final int rut_error_description = 0x7f13010b;

    public static final int rut_helper_text = 0x7f13010c;

    public static final int rut_invoice_text = 0x7f13010d;

    public static final int seleccionar = 0x7f130112;

    public static final int select_app = 0x7f130113;

    public static final int select_date = 0x7f130114;

    public static final int select_video_or_photo = 0x7f130115;

    public static final int si = 0x7f130116;

    public static final int start_screen_fragment = 0x7f130119;

    public static final int swipe_to_refresh_messages = 0x7f13011b;

    public static final int swipe_to_refresh_ots = 0x7f13011c;

    public static final int tarea_2_txt = 0x7f13011d;

    public static final int tiene_factura_de_gasto = 0x7f13011e;

    public static final int title_activity_login = 0x7f13011f;

    public static final int total_con_iva_y_materiales = 0x7f130120;

    public static final int valor_cobrado_con_iva = 0x7f130121;

    public static final int valores_a_reportar = 0x7f130122;

    public static final int ver_en_mapa = 0x7f130123;

    public static final int versionName = 0x7f130124;

    public static final int version_str = 0x7f130125;

    public static final int view_privacy_policy = 0x7f130126;

    public static final int welcome_text = 0x7f130127;

    public static final int without_internet = 0x7f130128;

    public static final int without_new_messages = 0x7f130129;

    public static final int without_new_orders = 0x7f13012a;
  }

  public static final class style {
    private style() {}

    public static final int Theme_EvtalixERP = 0x7f140268;
  }

  public static final class transition {
    private transition() {}

    public static final int fade = 0x7f160000;

    public static final int slide_right = 0x7f160001;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f170000;

    public static final int data_extraction_rules = 0x7f170001;

    public static final int filepaths = 0x7f170002;
  }
}
