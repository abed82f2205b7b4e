/*
 * Bottom tab bar that inflates its own layout and keeps public references to five tab buttons,
 * their icons and labels, and a status view, so the hosting screen can attach listeners to them.
 * Channel(index) moves the highlight: it puts the previously selected tab back to its normal icon
 * and gray2 text, then gives the new tab its pressed icon and orange3 text, and remembers the
 * index in intLastChannelIndex. The constructor ends with Channel(0), so the hall tab starts
 * highlighted.
 */
package com.lanletia.xiutv.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.APPUtils;

public class Module_Footer extends LinearLayout
{
    /**
     * Kept from construction so Channel can resolve the gray2 and orange3 colors.
     */
    private Context context;

    // 页面指定
    public View vFooter_Hall;                                                                                           // 大厅按钮
    public View vFooter_Attention;                                                                                      // 关注按钮
    public View vFooter_Search;                                                                                         // 搜索按钮
    public View vFooter_Ranking;                                                                                        // 排行按钮
    public View vFooter_Mine;                                                                                           // 我的按钮

    public ImageView imgFooter_Hall_Icon;                                                                               // 大厅图标
    public ImageView imgFooter_Attention_Icon;                                                                          // 关注图标
    public ImageView imgFooter_Ranking_Icon;                                                                            // 排行图标
    public ImageView imgFooter_Mine_Icon;                                                                               // 我的图标
    public ImageView imgFooter_Search_Icon;                                                                             // 搜索图标

    public TextView txtFooter_Hall_Text;                                                                                // 大厅文字
    public TextView txtFooter_Attention_Text;                                                                           // 关注文字
    public TextView txtFooter_Ranking_Text;                                                                             // 排行文字
    public TextView txtFooter_Mine_Text;                                                                                // 我的文字
    public TextView txtFooter_Search_Text;                                                                              // 搜索文字

    public Module_StatusView mFooterStatus;

    // 初始化
    public Module_Footer(Context context)
    {
        // Delegates with null attributes so footers created in code and footers inflated from XML
        // share one setup path.
        this(context, null);
    }

    // 初始化
    public Module_Footer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // 设置变量
        this.context = context;

        // 初始化界面
        LayoutInflater.from(context).inflate(R.layout.module_footer, this, true);
        // Inflating with attachToRoot true puts the layout's children inside this LinearLayout,
        // which is why findViewById on this view finds them; an id missing from module_footer
        // leaves its field null.
        vFooter_Hall = findViewById(R.id.vFooter_Hall);
        vFooter_Attention = findViewById(R.id.vFooter_Attention);
        vFooter_Search = findViewById(R.id.vFooter_Search);
        vFooter_Ranking = findViewById(R.id.vFooter_Ranking);
        vFooter_Mine = findViewById(R.id.vFooter_Mine);

        // These casts, and the TextView casts below, throw ClassCastException during construction
        // if the view under that id in the layout is of another type.
        imgFooter_Hall_Icon = (ImageView)findViewById(R.id.imgFooter_Hall_Icon);
        imgFooter_Attention_Icon = (ImageView)findViewById(R.id.imgFooter_Attention_Icon);
        imgFooter_Ranking_Icon = (ImageView)findViewById(R.id.imgFooter_Ranking_Icon);
        imgFooter_Mine_Icon = (ImageView)findViewById(R.id.imgFooter_Mine_Icon);
        imgFooter_Search_Icon = (ImageView)findViewById(R.id.imgFooter_Search_Icon);

        txtFooter_Hall_Text = (TextView)findViewById(R.id.txtFooter_Hall_Text);
        txtFooter_Attention_Text = (TextView)findViewById(R.id.txtFooter_Attention_Text);
        txtFooter_Ranking_Text = (TextView)findViewById(R.id.txtFooter_Ranking_Text);
        txtFooter_Mine_Text = (TextView)findViewById(R.id.txtFooter_Mine_Text);
        txtFooter_Search_Text = (TextView)findViewById(R.id.txtFooter_Search_Text);

        mFooterStatus = (Module_StatusView) findViewById(R.id.mFooterStatus);

        // 设置默认
        Channel(0);
    }

    // 显示
    public void Show()
    {

    }

    // 隐藏
    public void Hide()
    {

    }

    // 标签
    private int intLastChannelIndex = -1;
    /**
     * Index mapping, read from the two switches: 0 hall, 1 ranking, 2 mine, 3 search; the
     * attention tab is never restyled here. Example: after Channel(0), Channel(2) restores the
     * hall icon and gray2 text, gives the mine tab its pressed icon and orange3 text, and stores
     * 2. A repeated Channel(2) does nothing. An index outside 0 to 3 still un-highlights the
     * previous tab and is stored, which leaves no tab highlighted.
     */
    public void Channel(int index)
    {
        // 如果相同则退出
        if(intLastChannelIndex != index)
        {
            // 判断上一次是否有样式
            switch (intLastChannelIndex)
            {
                // The first switch undoes the old highlight. The field initializer sets -1 before
                // the constructor body runs, so on the constructor's Channel(0) no case matches
                // here and only the new style is applied.
                case 0:
                    // 设置图标
                    imgFooter_Hall_Icon.setImageResource(R.drawable.icon_menu_hall);

                    // 设置文字
                    txtFooter_Hall_Text.setTextColor(APPUtils.getResourcesColor(context, R.color.gray2));
                    break;
                // Index 1 is the ranking tab, not the attention tab, even though attention is
                // declared second among the fields.
                case 1:
                    // 设置图标
                    imgFooter_Ranking_Icon.setImageResource(R.drawable.icon_menu_rank);

                    // 设置文字
                    txtFooter_Ranking_Text.setTextColor(APPUtils.getResourcesColor(context, R.color.gray2));
                    break;
                case 2:
                    // 设置图标
                    imgFooter_Mine_Icon.setImageResource(R.drawable.icon_menu_mine);

                    // 设置文字
                    txtFooter_Mine_Text.setTextColor(APPUtils.getResourcesColor(context, R.color.gray2));
                    break;
                case 3:
                    // 设置图标
                    imgFooter_Search_Icon.setImageResource(R.drawable.icon_menu_search);

                    // 设置文字
                    txtFooter_Search_Text.setTextColor(APPUtils.getResourcesColor(context, R.color.gray2));
                    break;
            }

            // 判断选中样式
            switch (index)
            {
                // The second switch applies the pressed drawable and the orange3 color to the
                // newly chosen tab.
                case 0:
                    // 设置图标
                    imgFooter_Hall_Icon.setImageResource(R.drawable.icon_menu_hall_press);

                    // 设置文字
                    txtFooter_Hall_Text.setTextColor(APPUtils.getResourcesColor(context, R.color.orange3));
                    break;
                case 1:
                    // 设置图标
                    imgFooter_Ranking_Icon.setImageResource(R.drawable.icon_menu_rank_press);

                    // 设置文字
                    txtFooter_Ranking_Text.setTextColor(APPUtils.getResourcesColor(context, R.color.orange3));
                    break;
                case 2:
                    // 设置图标
                    imgFooter_Mine_Icon.setImageResource(R.drawable.icon_menu_mine_press);

                    // 设置文字
                    txtFooter_Mine_Text.setTextColor(APPUtils.getResourcesColor(context, R.color.orange3));
                    break;
                case 3:
                    // 设置图标
                    imgFooter_Search_Icon.setImageResource(R.drawable.icon_menu_search_press);

                    // 设置文字
                    txtFooter_Search_Text.setTextColor(APPUtils.getResourcesColor(context, R.color.orange3));
                    break;
            }

            // 设置上一次界面
            intLastChannelIndex = index;
        }
    }
}
