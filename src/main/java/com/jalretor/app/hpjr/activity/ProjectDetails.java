/*
 * Fills a read-only loan project screen from app.projectDetail, which must already hold product
 * info before this activity starts. The product type decides which included sections are visible.
 * Fields are then copied into text views for both sets of sections, so some source values, such as
 * the company name, position and department, feed two views each, one in each section group. No
 * listeners are registered.
 */
package com.jalretor.app.hpjr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalretor.app.hpjr.R;

/**
 * 项目详情界面
 */
public class ProjectDetails extends BaseActivity {

    private TextView usernameText;
    private TextView genderText;
    private TextView educationText;
    private TextView addressText;
    private TextView censusText;
    private TextView propertyTypeText;

    private TextView companyNameText;
    private TextView companyAddressText;
    private TextView officeSectorText;
    private TextView employerText;
    private TextView jobLevelText;
    private TextView serviceDepartmentText;
    private TextView careerLevelText;
    private TextView incomeRangeText;

    private TextView loanTypeText;
    private TextView loanTermText;
    private TextView loanUseText;
    private TextView personInChargeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.project_details);

        start();

        getBack();

        setBarTitle("项目详情");
    }

    @Override
    public void findViewById() {
        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        companyAddressText = (TextView) findViewById(R.id.tv_company_address);
        personInChargeText = (TextView) findViewById(R.id.tv_name_of_person_in_charge);
        jobLevelText = (TextView) findViewById(R.id.tv_job_level);
        serviceDepartmentText = (TextView) findViewById(R.id.tv_service_department);

        usernameText = (TextView) findViewById(R.id.tv_username);
        genderText = (TextView) findViewById(R.id.tv_gender);
        educationText = (TextView) findViewById(R.id.tv_educational_background);
        addressText = (TextView) findViewById(R.id.tv_address);
        censusText = (TextView) findViewById(R.id.tv_census);
        propertyTypeText = (TextView) findViewById(R.id.tv_property_type);

        employerText = (TextView) findViewById(R.id.tv_employer);
        careerLevelText = (TextView) findViewById(R.id.tv_career_level);
        officeSectorText = (TextView) findViewById(R.id.tv_office_sector);
        incomeRangeText = (TextView) findViewById(R.id.tv_income_range);

        loanTypeText = (TextView) findViewById(R.id.tv_loan_type);
        loanTermText = (TextView) findViewById(R.id.tv_loan_term);
        loanUseText = (TextView) findViewById(R.id.tv_use_of_the_loan);
    }

    @Override
    public void initData() {

        // app.projectDetail and its product info must be set before initData runs, because every
        // value on this screen is read from them.
        String productType = app.projectDetail.getProductInfo().getXdProductType();
        // A product type of "9" shows include1 to include3 and hides include4 and include5. Any
        // other type does the reverse.
        if (productType.equals("9")) {
            findViewById(R.id.include1).setVisibility(View.VISIBLE);
            findViewById(R.id.include2).setVisibility(View.VISIBLE);
            findViewById(R.id.include3).setVisibility(View.VISIBLE);
            findViewById(R.id.include4).setVisibility(View.GONE);
            findViewById(R.id.include5).setVisibility(View.GONE);
        } else {
            findViewById(R.id.include1).setVisibility(View.GONE);
            findViewById(R.id.include2).setVisibility(View.GONE);
            findViewById(R.id.include3).setVisibility(View.GONE);
            findViewById(R.id.include4).setVisibility(View.VISIBLE);
            findViewById(R.id.include5).setVisibility(View.VISIBLE);
        }

        // The province, city, district and area are joined with no separator. For example, the
        // parts "P", "C", "D" and "A" become "PCDA". The address on the next line is built the
        // same way from the current-residence fields.
        String census = app.projectDetail.getProductInfo().getHouseProvince() + app.projectDetail.getProductInfo().getHouseCity() + app.projectDetail.getProductInfo().getHouseDistrict() + app.projectDetail.getProductInfo().getHouseArea();
        String address = app.projectDetail.getProductInfo().getNowProvince() + app.projectDetail.getProductInfo().getNowCity() + app.projectDetail.getProductInfo().getNowDistrict() + app.projectDetail.getProductInfo().getNowArea();


        // 个人信息
        usernameText.setText(app.projectDetail.getProductInfo().getRealName());

        // A sex code of "1" shows 男. Any other value, not only "2", shows 女.
        if (app.projectDetail.getProductInfo().getSex().equals("1")) {
            genderText.setText("男");
        } else {
            genderText.setText("女");
        }

        educationText.setText(app.projectDetail.getProductInfo().getDegree());
        addressText.setText(address);
        censusText.setText(census);
        propertyTypeText.setText(app.projectDetail.getProductInfo().getRoomType());

        companyNameText.setText(app.projectDetail.getProductInfo().getCompanyName());
        companyAddressText.setText(app.projectDetail.getProductInfo().getCompanyAddress());
        // The person-in-charge text uses the same real name as the username text.
        personInChargeText.setText(app.projectDetail.getProductInfo().getRealName());
        jobLevelText.setText(app.projectDetail.getProductInfo().getPosition());
        serviceDepartmentText.setText(app.projectDetail.getProductInfo().getDept());

        // The same company name, position and department that feed the views above are written
        // again into the employer, career-level and office-sector views, which sit in the other
        // section group.
        employerText.setText(app.projectDetail.getProductInfo().getCompanyName());
        careerLevelText.setText(app.projectDetail.getProductInfo().getPosition());
        officeSectorText.setText(app.projectDetail.getProductInfo().getDept());
        incomeRangeText.setText(app.projectDetail.getProductInfo().getWages());

        // 借款信息
        loanTypeText.setText(app.projectDetail.getProductInfo().getXdProductName());
        // The product cycle is shown in months. For example, a cycle of 12 is shown as "12个月".
        loanTermText.setText(app.projectDetail.getProductInfo().getXdProductCycle() + "个月");
        loanUseText.setText(app.projectDetail.getProductInfo().getLoanApplication());

    }

    @Override
    public void setListener() {

    }

}
